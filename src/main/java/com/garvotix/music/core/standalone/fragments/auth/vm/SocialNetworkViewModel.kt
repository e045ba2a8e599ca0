/*
 * Requests social-network sign-in links in the "display" mode and publishes them as a single-shot
 * list; only one network is currently mapped into the list.
 */
package com.garvotix.music.core.standalone.fragments.auth.vm

import android.app.Application

import com.garvotix.music.R
import com.garvotix.music.core.standalone.baseVM.BaseViewModel
import com.garvotix.music.core.util.SingleLiveEvent
import com.garvotix.music.entity.authEntities.SocialNetworksLinkEntity.SocialNetworkLink
import com.garvotix.music.repository.api.AuthorizeApi

class SocialNetworkViewModel(app: Application, private val repository: AuthorizeApi) :
    BaseViewModel(app) {

    private val _socialNetworks = SingleLiveEvent<List<SocialNetworkLink>>()
    val socialNetworks: SingleLiveEvent<List<SocialNetworkLink>>
        get() = _socialNetworks

    /**
     * A nonzero error code or a null response posts nothing at all; otherwise the posted list is
     * empty when no link is present, or holds one entry.
     */
    fun getSocialNetworksLink() = launchWithHandler {
        val displayMode = DISPLAY
        val response =
            repository.authGetSocialNetworksLink(displayMode)
        if (response.error.code != 0) return@launchWithHandler

        val socialNetworkList = mutableListOf<SocialNetworkLink>()
        if (response.response != null) {
            val vkLink = response.response.result.vkontakte
            if (vkLink != null) {
                socialNetworkList.add(
                    SocialNetworkLink(
                        SocialNetworkEnum.VKONTAKTE.nameSocial,
                        vkLink, SocialNetworkEnum.VKONTAKTE.imageId
                    )
                )
            }
            _socialNetworks.postValue(socialNetworkList)
        }
    }

    /**
     * Pairs each network's shown name with the drawable used for its icon.
     */
    enum class SocialNetworkEnum(val nameSocial: String, val imageId: Int) {
        VKONTAKTE(
            "Vkontakte",
            R.drawable.ic_vk
        );
    }

    companion object {
        private const val DISPLAY = "display"
    }
}
