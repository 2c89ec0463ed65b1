/*
 * Declares a single hook that maps one X509Certificate to another.
 */
package unnamed;

import java.security.cert.X509Certificate;

public interface CertificateProcessor {

	X509Certificate process(X509Certificate x509Certificate);
}
