// Stand-in for XXPermissions (com.hjq.permissions, not served by Maven Central): the result callback.
package com.hjq.permissions;

import java.util.List;

public interface OnPermission {
    /** Called with the granted permissions; isAll is true when every requested permission is granted. */
    void hasPermission(List<String> granted, boolean isAll);

    /** Called with the denied permissions; quick is true when they are denied for good ("don't ask again"). */
    void noPermission(List<String> denied, boolean quick);
}
