/*
 * Holds a response that lists comments. data wraps a DataBean whose list has one ListBean per
 * entry. Each entry holds image strings, content, level, clientName, headPortrait, an anonymous
 * flag, replyContent, a code, a status, its own id and an orderId. Neither DataBean nor ListBean
 * overrides toString, so printing them shows only the class name and hash code.
 */
package com.example.nft.nftongapp.entity;

import java.io.Serializable;
import java.util.List;

public class OrdersCommentlistBean extends ResponseResult {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Static nested, so it is built without any enclosing instance.
         */
        public static class ListBean implements Serializable {
            /**
             * The only list among the fields. It is null when unset and may hold any number of
             * image strings, so callers must check it before iterating.
             */
            private List<String> imgs;
            private String content;
            /**
             * Level is text, not a number, so sorting or comparing levels requires parsing.
             */
            private String level;
            private String clientName;
            /**
             * Stored as a string flag. Nothing in this class hides clientName or headPortrait when
             * it is set.
             */
            private String isAnonymous;
            /**
             * replyContent stays null until set, and any display must handle that case.
             */
            private String replyContent;
            private String code;
            private String status;
            private String headPortrait;
            /**
             * orderId is a separate text value from the entry's own id and code, and this class
             * checks no link between them.
             */
            private String orderId;
            private String id;

            public List<String> getImgs() {
                return imgs;
            }

            public void setImgs(List<String> imgs) {
                this.imgs = imgs;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getLevel() {
                return level;
            }

            public void setLevel(String level) {
                this.level = level;
            }

            public String getClientName() {
                return clientName;
            }

            public void setClientName(String clientName) {
                this.clientName = clientName;
            }

            public String getIsAnonymous() {
                return isAnonymous;
            }

            public void setIsAnonymous(String isAnonymous) {
                this.isAnonymous = isAnonymous;
            }

            public String getReplyContent() {
                return replyContent;
            }

            public void setReplyContent(String replyContent) {
                this.replyContent = replyContent;
            }

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getHeadPortrait() {
                return headPortrait;
            }

            public void setHeadPortrait(String headPortrait) {
                this.headPortrait = headPortrait;
            }

            public String getOrderId() {
                return orderId;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

        }
    }
}
