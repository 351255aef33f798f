/*
 * Delegates all three X.509 trust checks to the first X509TrustManager that the platform's default
 * TrustManagerFactory produces for the given KeyStore. Construction throws KeyStoreException when
 * the factory yields no X.509 manager, so a built instance always has a delegate.
 */
package cn.jiguang.share.android.net;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trusts what the default trust manager, initialised with the given KeyStore (null: the system's), trusts.
 */
class KeyStoreTrustManager implements X509TrustManager {
	private X509TrustManager delegate;

	KeyStoreTrustManager(KeyStore keyStore) throws NoSuchAlgorithmException, KeyStoreException {
		TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// Per JSSE, a null KeyStore here makes the factory use the default system trust store.
		factory.init(keyStore);
		// The first X509TrustManager found wins; the return skips the exception below.
		for (TrustManager manager : factory.getTrustManagers()) {
			if (manager instanceof X509TrustManager) {
				delegate = (X509TrustManager) manager;
				return;
			}
		}
		throw new KeyStoreException("no X509TrustManager");
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		// Each check throws CertificateException exactly when the delegate rejects the chain.
		delegate.checkClientTrusted(chain, authType);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		delegate.checkServerTrusted(chain, authType);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return delegate.getAcceptedIssuers();
	}
}
