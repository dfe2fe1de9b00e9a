/*
 * The view contract a payment screen gives PaymentPresenter: showing and hiding progress, and
 * starting a payment by payway name.
 */
package com.lanleto.mtsdk_library.presenter;

public interface PaymentInterface {

    void showProgress();
    void hideProgress();
    void pay(String payway);

}
