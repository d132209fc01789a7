package com.tencent.imsdk;

/**
 * Stands in for IMSDK, which loads the plug-ins: the callback a plug-in answers on.
 */
public interface IMCallback<T> {
    void onSuccess(T result);

    void onCancel();

    void onError(IMException exception);
}
