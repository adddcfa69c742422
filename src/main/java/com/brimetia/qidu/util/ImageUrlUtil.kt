package com.brimetia.qidu.util

import app.shared.core.net.HttpApi

object ImageUrlUtil {

    /** A path on the API server to its full URL; a full URL stays as it is. */
    fun buildUrl(path: String?): String =
        if (path == null || path.startsWith("http")) path.orEmpty() else HttpApi.baseUrl + path
}
