/*
 * Holds the result of sending a red packet under data: an envelope id and a list of robot entries.
 * Only DataBean is Serializable, so it can be handed on but the wrapper cannot.
 */
package com.telnono.quanmin.app.server.bean;

import java.io.Serializable;
import java.util.List;

public class SendRedPacketBean {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean implements Serializable {
        private String envelopeId;
        /**
         * The elements are plain Object, so a reader must cast each entry to the type it expects.
         */
        private List<Object> robotList;

        public String getEnvelopeId() { return envelopeId; }
        public void setEnvelopeId(String envelopeId) { this.envelopeId = envelopeId; }
        public List<Object> getRobotList() { return robotList; }
        public void setRobotList(List<Object> robotList) { this.robotList = robotList; }
    }
}
