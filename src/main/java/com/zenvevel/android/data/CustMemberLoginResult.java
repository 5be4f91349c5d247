package com.zenvevel.android.data;

/**
 * The chat user's details after an anonymous (guest) chat login (request 233): the display name and
 * the chat user name the server gave the guest.
 */
public class CustMemberLoginResult extends Result {

    private static final long serialVersionUID = -2706394785166329121L;
    String name;
    String userName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
