package com.fenrizo.ads;

/**
 * 反馈提交结果回调。
 */
public interface AdFeedbackSubmitListener {

    /**
     * 提交成功。
     *
     * @param result 服务端返回的提交结果。
     */
    void onSuccess(AdFeedbackSubmitResult result);

    /**
     * 提交失败。
     *
     * @param code    错误码。
     * @param message 错误信息。
     */
    void onFailure(int code, String message);
}
