/*
 * Holds a password-login reply. data is a DataBean with company id, company name and access token
 * text.
 */
package com.example.nft.nftongapp.entity;

import java.io.Serializable;

public class LoginPasswordResp extends ResponseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested and field for field the same as LoginCodeResp.DataBean, yet neither type can
     * stand in for the other.
     */
    public static class DataBean implements Serializable {
        private String companyId;
        private String companyName;
        /**
         * Stays null until set, and nothing here validates it, so callers should check for null
         * before using it.
         */
        private String access_token;

        public String getCompanyId() {
            return companyId;
        }

        public void setCompanyId(String companyId) {
            this.companyId = companyId;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getAccess_token() {
            return access_token;
        }

        public void setAccess_token(String access_token) {
            this.access_token = access_token;
        }

        @Override
        public String toString() {
            return "DataBean{" + "companyId=" + companyId + ", " + "companyName=" + companyName + ", " + "access_token=" + access_token + "}";
        }
    }
}
