package com.wangyin.wepay;

import java.io.Serializable;

/**
 * Stand-in for JD Pay's trade result, a billing service that can't be had here: the provider
 * stand-in (stub.PayProvider) hands it back under "payResult".
 * resultStatus: 1 paid, 0 cancelled, -1 failed.
 */
public class TradeResultInfo implements Serializable {
    public int resultStatus;
}
