/**
 * Stand-in for the Baidu feeds ad SDK (not served): request settings, not needed to answer
 * "no ad".
 */
package com.baidu.mobad.feeds;

public class RequestParameters {

    public static class Builder {

        public Builder downloadAppConfirmPolicy(int policy) {
            return this;
        }

        public RequestParameters build() {
            return new RequestParameters();
        }
    }
}
