package helpers

import android.os.Handler

/** The [handler] whose callbacks are posted with a token, so they can be dropped by it. */
class TokenHandlerHolder(val handler: Handler)
