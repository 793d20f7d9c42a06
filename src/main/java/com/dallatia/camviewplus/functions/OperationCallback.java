package com.dallatia.camviewplus.functions;

import com.dallatia.camviewplus.model.data.RSDevice;

/** Result of a push operation on a device; operation 1 = add push, 0 = remove push. */
public interface OperationCallback {
    void operationSucceed(RSDevice device, int operation);

    void operationFailed(RSDevice device, int operation);
}
