package com.ali.user.mobile.login.history;

import java.util.List;

/**
 * Persists and queries past logins; history lists are looked up by country code.
 */
public interface LoginHistoryManager {

    void saveHistory(LoginHistory loginHistory);

    List<LoginHistory> getHistoryList(String countryCode);

    int deleteLoginHistory(String aliuid, String loginId);

    LoginHistory getHistoryByAccount(LoginHistory loginHistory);

    LoginHistory getLatestHistory();

    boolean updateHistory(LoginHistory loginHistory);

    void close();

}
