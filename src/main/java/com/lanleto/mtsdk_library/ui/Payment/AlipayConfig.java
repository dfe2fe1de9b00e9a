/*
 * Holds the Alipay constants: partner, seller and two RSA key strings, plus int flags for SDK
 * message kinds and payment outcomes. The class has no methods or state. Every field is a
 * compile-time constant, so it is read through the class name and inlined where it is used.
 */
package com.lanleto.mtsdk_library.ui.Payment;

/**
 * 支持配置文件
 */


public class AlipayConfig {
    public static final String PARTNER = "YOUR_ALIPAY_PARTNER_ID";
    public static final String SELLER = "YOUR_ALIPAY_SELLER_ID";
    public static final String RSA_PRIVATE = "YOUR_RSA_PRIVATE_KEY";
    public static final String RSA_ALIPAY_PUBLIC = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQD1olDyiv+QcRajmrWtXTy+m7MjuM8mooEx9xyzWgIsfPHlOYpn8AsCkLUtxlG8GwmemGjptTeVXfKRnNxGXf68MBFQJGzYi6ZiwARJlq3o5V14w+C2yNUOOPA7PG8dHcwxneoQYbaZ60aKEYYXWmdPmJ5M34LsdZc+npThdAewXQIDAQAB";
    public static final String RSA_PUBLIC = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDKtz10F2yFvP0gLSIuUYtZOT9cgGsyPFW5wyGjjPpL8MtIT4eq2Zqx0TPYqheJhWqkqRYU/cs5j0mUuyu4aM4DbnIRzEl54RTfC+f7VeZ+MfKUjY+RrPEHlZBOTj4xKCdEwca/u7EdLAKJTfH4WMzxbW3VcCePg26LPVPWeID4UwIDAQAB";

    /**
     * These two flag groups are separate numbering schemes that reuse the same small values, 1 and
     * 2. A flag's meaning therefore depends on which group the comparing code expects.
     */
    public static final int SDK_PAY_FLAG = 1;
    public static final int SDK_CHECK_FLAG = 2;

    public static final int PAY_SUCCESS_FLAG = 1;
    public static final int PAY_ERROR_FLAG = 2;
    public static final int PAY_WAIT_FLAG = 3;
    public static final int PAY_CHECK_FLAG = 4;
    public static final int PAY_CANCEL_FLAG = 4;


}
