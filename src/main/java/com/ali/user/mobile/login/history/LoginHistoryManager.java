package com.ali.user.mobile.login.history;

import java.util.List;

/**
 * Persists and queries past logins; history lists are looked up by login type.
 */
public interface LoginHistoryManager {

    void saveHistory(LoginHistory loginHistory);

    List<LoginHistory> getHistoryList(String loginType);

    int deleteLoginHistory(String loginAccount, String loginType);

    LoginHistory getHistoryByAccount(LoginHistory loginHistory);

    LoginHistory getLatestHistory();

    boolean updateHistory(LoginHistory loginHistory);

    void close();

}
