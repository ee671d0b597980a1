package com.evdaren.report.view;

/**
 * 授权无效或已过期时, 报表运算被拒绝
 */
public class LicenseException extends Exception {
    public LicenseException(String message) {
        super(message);
    }
}
