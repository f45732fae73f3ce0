/*
 * Stand-in for the HiPermission library (not served): what the caller hears back.
 */
package me.weyye.hipermission;

public interface PermissionCallback {
    void onClose();

    void onFinish();

    /**
     * This stub never calls onDeny or onGuarantee, unlike the library, which reports each
     * permission's answer through them.
     */
    void onDeny(String permission, int position);

    void onGuarantee(String permission, int position);
}
