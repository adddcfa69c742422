/*
 * Keeps one process-wide UserBean behind a single instance, so every caller of getUser reads and
 * changes the same object, as the tests do when they reset is_vip.
 */
package app.shared.core.util;

import com.brimetia.qidu.bean.UserBean;

/**
 * Holds the signed-in user.
 */
public class UserManager {
    private static final UserManager INSTANCE = new UserManager();
    private final UserBean user = new UserBean();

    public static UserManager getInstance() {
        return INSTANCE;
    }

    public UserBean getUser() {
        return user;
    }
}
