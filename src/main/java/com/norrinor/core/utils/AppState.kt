/*
 * Holds the signed-in session in memory and persists the token and the selected organization id
 * through Hawk. selectedOrgId resolves the active organization from config, storage or the loaded
 * organization list, and selectedOrganization and logout build on it.
 */
package com.norrinor.core.utils

import com.norrinor.core.CommonConfig
import com.norrinor.core.models.IdTitle
import com.norrinor.core.models.Organization
import com.norrinor.core.models.OrganizationInfo
import com.norrinor.core.models.Team
import com.norrinor.core.models.User
import com.orhanobut.hawk.Hawk

class AppState(
    private val analyticsHelper: FirebaseAnalyticsHelper,
    private val commonConfig: CommonConfig
) {
    var currentUser: User? = null
        set(value) {
            // Only a non-null user is reported to analytics; clearing the user skips the call.
            value?.let { analyticsHelper.setUserProperties(it) }
            field = value
        }

    var organizationInfo: OrganizationInfo? = null
    val teams: List<Team> = emptyList()

    var organizations: MutableList<Organization> = mutableListOf()
    val selectedOrganization: Organization?
        get() {
            // Reading this may persist a selection, because selectedOrgId can write the first
            // organization's id.
            return organizations.firstOrNull { it.id == selectedOrgId }
        }
    var idTitles: List<IdTitle> = emptyList()


    /**
     * Clears memory only; the stored token and organization id stay, unlike logout.
     */
    fun clearSession() {
        currentUser = null
        organizationInfo = null
        organizations.clear()
    }

    fun logout() {
        clearSession()
        Hawk.delete("token")
        Hawk.delete("selected_org_id")
    }

    var selectedOrgId: Int
        get() {
        // Force selected organization!
        if (commonConfig.orgId > 0) return commonConfig.orgId
        
        val selected = Hawk.get("selected_org_id", -1)
        // Example: with config orgId 0, stored id 7 and organizations with ids 3 and 5, id 7 is
        // not found, so 3 is returned and written back. With no organizations the result is 0 and
        // nothing is written.
        if (selected != null && organizations.any { it.id == selected }) return selected
        if (organizations.isNotEmpty())
            return organizations.first().id
                .also { selectedOrgId = it } // reset and save the first one automatically
        return 0
    }
        set(id) {
        Hawk.put("selected_org_id", id)
    }

    fun getToken(): String = Hawk.get("token")

    fun hasToken(): Boolean = Hawk.contains("token")

    fun setToken(token: String) {
        Hawk.put("token", token)
    }

    /**
     * False when no token is stored, even if the user grants the permission, and false when
     * currentUser is null.
     */
    fun hasPermission(permissions: User.UserPermissions) =
        hasToken() && currentUser?.hasPermission(permissions) == true
}
