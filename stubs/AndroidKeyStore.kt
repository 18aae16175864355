/*
 * Stand-in for the device's Android keystore, which Robolectric does not have: a JCA provider named
 * AndroidKeyStore with a KeyStore and an EC KeyPairGenerator that takes KeyGenParameterSpec. The
 * key pairs come from the JDK and are kept per alias for as long as the process runs.
 */
package stubs

import android.security.keystore.KeyGenParameterSpec
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyPairGeneratorSpi
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.PublicKey
import java.security.SecureRandom
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import java.util.concurrent.ConcurrentHashMap

class AndroidKeyStore : Provider("AndroidKeyStore", "1.0", "Keystore stand-in") {
    init {
        putService(object : Service(this, "KeyStore", "AndroidKeyStore", Store::class.java.name, null, null) {
            override fun newInstance(constructorParameter: Any?): Any = Store()
        })
        putService(object : Service(this, "KeyPairGenerator", "EC", Generator::class.java.name, null, null) {
            override fun newInstance(constructorParameter: Any?): Any = Generator()
        })
    }

    /** The certificate through which the keystore hands out an alias's public key. */
    class KeyCertificate(private val key: PublicKey) : Certificate("X.509") {
        override fun getPublicKey(): PublicKey = key
        /**
         * getEncoded gives the bare public key encoding and verify always throws, whereas the
         * Android keystore hands out a self-signed X.509 certificate whose encoding is the
         * certificate itself.
         */
        override fun getEncoded(): ByteArray = key.encoded
        override fun verify(key: PublicKey) = throw UnsupportedOperationException()
        override fun verify(key: PublicKey, sigProvider: String) = throw UnsupportedOperationException()
        override fun toString() = "KeyCertificate($key)"
    }

    class Store : KeyStoreSpi() {
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}
        override fun engineContainsAlias(alias: String) = pairs.containsKey(alias)
        override fun engineGetKey(alias: String, password: CharArray?): Key? = pairs[alias]?.private
        override fun engineGetCertificate(alias: String): Certificate? = pairs[alias]?.let { KeyCertificate(it.public) }
        override fun engineGetCertificateChain(alias: String) = engineGetCertificate(alias)?.let { arrayOf(it) }
        /**
         * Null here, whereas the Android keystore gives the date the entry was made.
         */
        override fun engineGetCreationDate(alias: String): Date? = null
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(pairs.keys)
        override fun engineSize() = pairs.size
        override fun engineIsKeyEntry(alias: String) = pairs.containsKey(alias)
        override fun engineIsCertificateEntry(alias: String) = false
        override fun engineGetCertificateAlias(cert: Certificate) = pairs.entries.firstOrNull { it.value.public == cert.publicKey }?.key
        override fun engineDeleteEntry(alias: String) { pairs.remove(alias) }
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) =
            throw UnsupportedOperationException("keys are made by the AndroidKeyStore KeyPairGenerator")
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) =
            throw UnsupportedOperationException("keys are made by the AndroidKeyStore KeyPairGenerator")
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()
        override fun engineStore(stream: OutputStream?, password: CharArray?) = throw UnsupportedOperationException()
    }

    class Generator : KeyPairGeneratorSpi() {
        private var spec: KeyGenParameterSpec? = null

        override fun initialize(params: AlgorithmParameterSpec, random: SecureRandom?) {
            spec = params as? KeyGenParameterSpec ?: throw IllegalArgumentException("KeyGenParameterSpec needed")
        }

        override fun initialize(keysize: Int, random: SecureRandom?) =
            throw IllegalArgumentException("KeyGenParameterSpec needed")

        override fun generateKeyPair(): KeyPair {
            val spec = checkNotNull(spec) { "not initialized" }
            // The pair is made in software by the JDK, so its private key gives its encoded bytes,
            // unlike Android keystore private keys, whose getEncoded gives null.
            val pair = KeyPairGenerator.getInstance("EC").apply {
                spec.algorithmParameterSpec?.let { initialize(it) } ?: initialize(spec.keySize.takeIf { it > 0 } ?: 256)
            }.generateKeyPair()
            pairs[spec.keystoreAlias] = pair
            return pair
        }
    }

    private companion object {
        val pairs = ConcurrentHashMap<String, KeyPair>()
    }
}
