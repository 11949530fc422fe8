package com.cynemex.passengercommon.data.entity;

import com.cynemex.base.utils.AppUtil;

import java.io.Serializable;

/**
 * The logged-in passenger, as the log-in, SMS code and user info replies carry it.
 */
public class Passenger implements Serializable {

    private String id;
    private String name;
    private String nickName;
    private String mobile;
    /**
     * "0" is female; any other value is male.
     */
    private String sex;
    private String userPic;
    private String userToken;
    /**
     * Seconds until another SMS code may be asked for.
     */
    private int time;
    /**
     * Number of drivers the waiting order was pushed to (the push count reply).
     */
    private int totalCount;
    private boolean needCheckPwd;

    public String getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * The mobile number with its middle digits masked, e.g. "138****5678".
     */
    public String getMobileStar() {
        if (mobile == null) {
            return null;
        }
        return AppUtil.maskString(mobile, 3, 7);
    }

    public String getName() {
        return name;
    }

    public String getNickName() {
        return nickName;
    }

    public String getSex() {
        return sex;
    }

    public int getTime() {
        return time;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public String getUserPic() {
        return userPic;
    }

    public String getUserToken() {
        return userToken;
    }

    public boolean isMale() {
        return !"0".equals(sex);
    }

    public boolean isNeedCheckPwd() {
        return needCheckPwd;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNeedCheckPwd(boolean needCheckPwd) {
        this.needCheckPwd = needCheckPwd;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setUserPic(String userPic) {
        this.userPic = userPic;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }
}
