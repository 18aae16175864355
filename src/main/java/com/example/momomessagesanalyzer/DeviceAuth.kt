/*
 * Pairs the device with the server and supplies access tokens for later requests. register creates
 * or reuses an EC P-256 key pair in the Android Keystore, sends the public key with an invite code
 * and stores the returned deviceId in private preferences. Tokens are obtained by login, which
 * fetches a nonce, signs it with SHA256withECDSA and exchanges deviceId, nonce and signature for a
 * token cached in memory with its expiry. register must succeed before accessToken is called, or
 * login fails with "Device is not registered".
 */
package com.example.momomessagesanalyzer

import android.content.Context
import android.content.SharedPreferences
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import org.json.JSONObject
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PrivateKey
import java.security.PublicKey
import java.security.Signature
import java.security.spec.ECGenParameterSpec

/**
 * Device pairing + acquisition of access tokens. The private key lives in Keystore
 * encrypted storage (hardware-backed, where available) and never leaves the device.
 */
class DeviceAuth(context: Context) {
    /**
     * Only the device id is persisted; the token lives in memory, so each new instance logs in on
     * its first accessToken call.
     */
    private val prefs = context.getSharedPreferences("auth", Context.MODE_PRIVATE)

    private var token: String? = null
    /**
     * Starts at 0, which is always in the past, so the first call goes to login.
     */
    private var tokenExpiresAtMs = 0L

    /**
     * Checks only the stored device id, not whether the Keystore key still exists.
     */
    fun isRegistered(): Boolean = prefs.getString(KEY_DEVICE_ID, null) != null

    /** Registers the device under an invite code. */
    fun register(inviteCode: String) {
        val body =
            JSONObject()
                .put("inviteCode", inviteCode.trim())
                .put("publicKey", Base64.encodeToString(publicKey().encoded, Base64.NO_WRAP))
        val json = Http.postJson("/auth/register", body)
        // apply writes to disk in the background, but the new id is readable from prefs at once.
        prefs.edit().putString(KEY_DEVICE_ID, json.getString("deviceId")).apply()
    }

    /** An access token that is still valid (or a new one if needed). */
    @Synchronized
    fun accessToken(forceRefresh: Boolean = false): String {
        val cached = token
        // Being synchronized on this instance, concurrent callers wait for one login and then find
        // the fresh token cached, unless they force a refresh.
        if (forceRefresh || cached == null || System.currentTimeMillis() >= tokenExpiresAtMs) {
            return login()
        }
        return cached
    }

    private fun login(): String {
        val deviceId =
            prefs.getString(KEY_DEVICE_ID, null)
                ?: error("Device is not registered")

        val challenge =
            Http.postJson(
                "/auth/challenge",
                JSONObject().put("deviceId", deviceId),
            )
        // The nonce is signed as its UTF-8 bytes, so the server must verify against the same
        // encoding.
        val nonce = challenge.getString("nonce")
        val signature =
            Base64.encodeToString(sign(nonce.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)

        val tokenResponse =
            Http.postJson(
                "/auth/token",
                JSONObject()
                    .put("deviceId", deviceId)
                    .put("nonce", nonce)
                    .put("signature", signature),
            )
        // With expiresInSeconds of 3600, expiry is set 3,540,000 ms from now; a value of 60 or
        // less gives an expiry already past, so every call logs in again.
        token = tokenResponse.getString("accessToken")
        // Subtract a minute margin so the token doesn't expire mid-request.
        tokenExpiresAtMs =
            System.currentTimeMillis() + (tokenResponse.getLong("expiresInSeconds") - 60) * 1000
        return token!!
    }

    // ── Keystore ──────────────────────────────────────────────────────────────

    private fun keyStore(): KeyStore =
        KeyStore.getInstance(ANDROID_KEYSTORE).apply { load(null) }

    /**
     * The alias check makes key generation happen once; later calls reuse the stored pair.
     */
    private fun ensureKey() {
        if (keyStore().containsAlias(KEY_ALIAS)) {
            return
        }
        KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_EC, ANDROID_KEYSTORE)
            .apply {
                initialize(
                    KeyGenParameterSpec.Builder(
                            KEY_ALIAS,
                            KeyProperties.PURPOSE_SIGN,
                        )
                        .setAlgorithmParameterSpec(ECGenParameterSpec("secp256r1"))
                        .setDigests(KeyProperties.DIGEST_SHA256)
                        .build()
                )
            }
            .generateKeyPair()
    }

    private fun publicKey(): PublicKey {
        ensureKey()
        // The public key comes from the certificate Keystore stores with the generated pair.
        return keyStore().getCertificate(KEY_ALIAS).publicKey
    }

    private fun sign(message: ByteArray): ByteArray {
        ensureKey()
        // Keystore keys take no password, hence null; the returned key is cast to PrivateKey for
        // signing.
        val key = keyStore().getKey(KEY_ALIAS, null) as PrivateKey
        return Signature.getInstance("SHA256withECDSA")
            .apply {
                initSign(key)
                update(message)
            }
            .sign()
    }

    /**
     * The alias must stay the same, since both publicKey and sign look up the pair by it.
     */
    private companion object {
        const val KEY_DEVICE_ID = "device_id"
        const val KEY_ALIAS = "momo_device_key"
        const val ANDROID_KEYSTORE = "AndroidKeyStore"
    }
}
