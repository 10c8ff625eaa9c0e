package unnamed;

/**
 * Told how a payment call ended.
 */
interface PaymentCallbackListener {
    void onComplete();

    void onFailure(ResultData result);
}
