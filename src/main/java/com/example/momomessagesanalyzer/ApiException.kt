package com.example.momomessagesanalyzer

/** The server responded with an HTTP error. */
class ApiException(val status: Int, val body: String) : Exception("HTTP $status")
