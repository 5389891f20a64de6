/*
 * Wraps one DataBean holding text for two explanation parts plus invitation details: exFirstPart
 * and exSecondPart strings and string lists, secretBookApprent, inviCode and domaiName. All
 * accessors pass values and list references straight through.
 */
package com.telnono.quanmin.app.server.bean;

import java.util.List;

public class InvitationFriendThreeBean {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        private String exFirstPartOne;
        private String exFirstPartTwo;
        /**
         * This list, like exSecondPartThree and secretBookApprent, is returned as the same
         * reference that was set, so a caller that edits the returned list also changes this
         * object's state.
         */
        private List<String> exFirstPartTwoRead;
        /**
         * The first part runs One, Two, TwoRead, Three, and the second runs One to Four. TwoRead
         * is a list beside the string exFirstPartTwo, while the second part's Three is itself a
         * list.
         */
        private String exFirstPartThree;
        private String exSecondPartOne;
        private String exSecondPartTwo;
        private List<String> exSecondPartThree;
        private String exSecondPartFour;
        private List<String> secretBookApprent;
        /**
         * inviCode and domaiName repeat the fields of InvitationFriendBean.DataBean, but nothing
         * here keeps the two in step.
         */
        private String inviCode;
        private String domaiName;

        public String getExFirstPartOne() { return exFirstPartOne; }
        public void setExFirstPartOne(String exFirstPartOne) { this.exFirstPartOne = exFirstPartOne; }
        public String getExFirstPartTwo() { return exFirstPartTwo; }
        public void setExFirstPartTwo(String exFirstPartTwo) { this.exFirstPartTwo = exFirstPartTwo; }
        public List<String> getExFirstPartTwoRead() { return exFirstPartTwoRead; }
        public void setExFirstPartTwoRead(List<String> exFirstPartTwoRead) { this.exFirstPartTwoRead = exFirstPartTwoRead; }
        public String getExFirstPartThree() { return exFirstPartThree; }
        public void setExFirstPartThree(String exFirstPartThree) { this.exFirstPartThree = exFirstPartThree; }
        public String getExSecondPartOne() { return exSecondPartOne; }
        public void setExSecondPartOne(String exSecondPartOne) { this.exSecondPartOne = exSecondPartOne; }
        public String getExSecondPartTwo() { return exSecondPartTwo; }
        public void setExSecondPartTwo(String exSecondPartTwo) { this.exSecondPartTwo = exSecondPartTwo; }
        public List<String> getExSecondPartThree() { return exSecondPartThree; }
        public void setExSecondPartThree(List<String> exSecondPartThree) { this.exSecondPartThree = exSecondPartThree; }
        public String getExSecondPartFour() { return exSecondPartFour; }
        public void setExSecondPartFour(String exSecondPartFour) { this.exSecondPartFour = exSecondPartFour; }
        public List<String> getSecretBookApprent() { return secretBookApprent; }
        public void setSecretBookApprent(List<String> secretBookApprent) { this.secretBookApprent = secretBookApprent; }
        public String getInviCode() { return inviCode; }
        public void setInviCode(String inviCode) { this.inviCode = inviCode; }
        public String getDomaiName() { return domaiName; }
        public void setDomaiName(String domaiName) { this.domaiName = domaiName; }
    }
}
