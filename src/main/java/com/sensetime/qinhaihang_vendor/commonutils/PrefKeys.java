/*
 * String keys under which LockStore saves each value through SpUtils. Every key names one stored
 * entry, so changing a key's text leaves data saved under the old text unreachable.
 */
package com.sensetime.qinhaihang_vendor.commonutils;

public class PrefKeys {
    /**
     * 授权书
     */
    public static final String LIC = "lic";
    /**
     * 人脸特征数据
     */
    public static final String FEATURE_NAME = "feature_name";

    /**
     * 屏幕锁的密码
     */
    public static final String LOCK_PSD = "lock_psd";

    /**
     * 人脸初始化标示位
     */

    public static final String INIT_FACE_HANDLE_FLAG = "init_face_handle_flag";

    /**
     * 锁屏密码字段
     */
    public static final String KEY_SCREEN_LOCK_PWD = "key_screen_lock_pwd";

    /**
     * 系统设置标示位
     */
    public static final String SYS_SETTING_FLAG= "sys_setting_flag";
}
