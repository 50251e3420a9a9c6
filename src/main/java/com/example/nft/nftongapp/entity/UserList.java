/*
 * Holds one person row with id, real name, account number, head portrait and time text, all
 * strings, plus a boolean select flag. The flag defaults to false and changes only through
 * setSelect.
 */
package com.example.nft.nftongapp.entity;

import java.io.Serializable;

public class UserList implements Serializable {
    private String id;
    private String realName;
    private String accountNo;
    private String headPortrait;
    private String timeStr;
    /**
     * select starts false for each new instance and lives in this object, so replacing the object
     * resets it.
     */
    private boolean select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public String getTimeStr() {
        return timeStr;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public String toString() {
        // Prints all six fields, including select.
        return "UserList{" + "id=" + id + ", realName=" + realName + ", accountNo=" + accountNo + ", headPortrait=" + headPortrait + ", timeStr=" + timeStr + ", select=" + select + "}";
    }
}
