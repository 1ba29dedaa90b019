/*
 * toString gives the lowercase name, e.g. PRIVACY_POLICY becomes privacy_policy.
 */
package com.norrinor.core.models

enum class DocumentType {
    TERMS,
    PRIVACY_POLICY;

    override fun toString(): String {
        return super.toString().lowercase()
    }
}
