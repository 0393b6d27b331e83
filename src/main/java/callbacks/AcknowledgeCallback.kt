package callbacks

import app.session2.DelegatingListener
import billing.AcknowledgeRequest

// Outcome of a retried acknowledge (AcknowledgeThread): logged like the first attempt, through the
// request the listener holds.
class AcknowledgeCallback(private val listener: DelegatingListener) {
    private val request: AcknowledgeRequest
        get() = listener.target as AcknowledgeRequest

    fun onSuccess() {
        request.logger.log(request.context, "acknowledgePurchase OK")
    }

    fun onFailure(code: Int, message: String) {
        request.logger.log(request.context, "acknowledgePurchase error:$code # $message")
    }
}
