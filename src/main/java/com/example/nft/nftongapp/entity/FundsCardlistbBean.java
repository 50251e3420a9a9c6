/*
 * Response-shaped holder that does not extend ResponseResult: it declares its own result as a
 * ResultBean with code, message and a nested result string. Its data is a list of DataBean entries
 * held directly, with no intermediate object wrapping the list. Because getResult returns a
 * ResultBean here rather than the inherited type, code written against ResponseResult cannot take
 * this class.
 */
package com.example.nft.nftongapp.entity;

import java.io.Serializable;
import java.util.List;

public class FundsCardlistbBean implements Serializable {
    /**
     * Status block for this response; it is null until setResult runs, so check it before reading
     * code or message.
     */
    private ResultBean result;
    /**
     * Held as a list directly, so callers index getData() without the getList() step the sibling
     * beans need.
     */
    private List<DataBean> data;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Carries code, message and a further string also named result, reached as
     * getResult().getResult().
     */
    public static class ResultBean implements Serializable {
        private String code;
        private String message;
        private String result;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }

        @Override
        public String toString() {
            // Prints code and message in quotes but leaves out the inner result field; code "0"
            // with message "ok" gives ResultBean{code='0', message='ok'}.
            return "ResultBean{code='" + code + "', message='" + message + "'}";
        }
    }

    /**
     * One entry of id, bank name, holder, account and type, all strings that stay null until set.
     */
    public static class DataBean implements Serializable {
        private String id;
        private String bankName;
        private String accountHolder;
        private String bankAccount;
        private String type;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public String getAccountHolder() {
            return accountHolder;
        }

        public void setAccountHolder(String accountHolder) {
            this.accountHolder = accountHolder;
        }

        public String getBankAccount() {
            return bankAccount;
        }

        public void setBankAccount(String bankAccount) {
            this.bankAccount = bankAccount;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        @Override
        public String toString() {
            // With bankName "B" and type "1" set and the rest unset, this returns
            // DataBean{id=null, bankName=B, accountHolder=null, bankAccount=null, type=1}.
            return "DataBean{" + "id=" + id + ", " + "bankName=" + bankName + ", " + "accountHolder=" + accountHolder + ", " + "bankAccount=" + bankAccount + ", " + "type=" + type + "}";
        }
    }
}
