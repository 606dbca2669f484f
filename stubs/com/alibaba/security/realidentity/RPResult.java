// Stand-in for Alibaba RPVerify (real-person identity check): outcome of a check.
package com.alibaba.security.realidentity;

public enum RPResult {
    AUDIT_PASS, AUDIT_FAIL, AUDIT_NOT, AUDIT_EXCEPTION
}
