/*
 * Computes hex fingerprints of the running app's package signing certificates using PackageManager
 * and MessageDigest. getSignatureHashes fetches the signatures, digests each one with
 * digestSignature and caches the resulting list per algorithm name in a shared static map.
 * getSha1Fingerprints joins the SHA1 list with commas. Failures are logged through Logger and show
 * up as null, an empty or partial list, or the placeholder "error!".
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;

public class SignatureHelper {
	
	
	/**
	 * Keyed only by algorithm name, so the first list computed for a name is returned on every
	 * later call, whatever context is passed.
	 */
	public static HashMap<String, ArrayList<String>> cache = new HashMap<>();
	
	
	public static ArrayList<String> getSignatureHashes(Context context, String algorithm){
	
		if (context == null || algorithm == null) {
			
			return null;
		}
		
		String mPackage = context.getPackageName();
		
		if (mPackage == null) {
			
			return null;
		}
		
		if (cache.get(algorithm) != null) {
			
			return cache.get(algorithm);
		}
		
		ArrayList<String> hashes = new ArrayList<String>();
		
		try {
			
			// If the lookup fails, this is null and the loop throws; the exception is logged and
			// an empty list is still cached below.
			Signature[] signatures = getPackageSignatures(context, mPackage);
			
			for (Signature signature : signatures) {
				
				// An algorithm other than MD5, SHA1 or SHA256 keeps this placeholder, giving one
				// "error!" entry per signature.
				String hash = "error!";
				
				if ("MD5".equals(algorithm)) {
					
					hash = digestSignature(signature, "MD5");
				}
				else if ("SHA1".equals(algorithm)) {
					
					hash = digestSignature(signature, "SHA1");
				}
				else if ("SHA256".equals(algorithm)) {
					
					hash = digestSignature(signature, "SHA256");
				}
				
				hashes.add(hash);
			}
		}
		catch (Exception e) {
			
			Logger.error(e.toString());
		}
		
		// Also runs after a caught failure, so a partial or empty list is what later calls get
		// from the cache.
		cache.put(algorithm, hashes);
		
		return hashes;
	}
	
	public static Signature[] getPackageSignatures(Context context, String packageName){
	
		//pega signature
		try {
			
			PackageManager packageManager = context.getPackageManager();
			
			PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			
			return packageInfo.signatures;
		}
		catch (Exception e) {
			
			Logger.error(e.toString());
			
			return null;
		}
	}
	
	
	public static String digestSignature(Signature signature, String digestMethod){
	
		//calcula o hash da signature.
	
		byte[] raw = signature.toByteArray();
		
		String hash = "error!";
		
		try {
			
			MessageDigest messageDigest = MessageDigest.getInstance(digestMethod);
			
			if (messageDigest == null) {
				
				return hash;
			}
			
			byte[] digest = messageDigest.digest(raw);
			
			StringBuilder hexString = new StringBuilder();
			
			for (byte chunk : digest) {
				
				// Adding 0x100 forces three hex digits, so the slice keeps two digits including
				// any leading zero: byte 0x0A gives "10a" and then "0A"; byte -1 masks to 255,
				// giving "1ff" and then "FF".
				hexString.append(Integer.toHexString(0x0100 + (chunk & 0x00FF)).substring(1, 3).toUpperCase());
				
				hexString.append(":");
			}
			
			// Drops the trailing colon, giving a result such as "AB:0C:FF".
			hash = hexString.substring(0, hexString.length() - 1).toString();
		}
		catch (Exception e) {
			
			Logger.error(e.toString());
		}
		
		return hash;
	}
	
	
	public static String getSha1Fingerprints(Context context){
	
		StringBuilder concatedHashes = new StringBuilder();
		
		ArrayList<String> hashes = getSignatureHashes(context, "SHA1");
		
		// Null or empty input gives an empty string rather than null.
		if(hashes == null || hashes.size() == 0){
		
			return concatedHashes.toString();
		}
		
		for(int index = 0; index < hashes.size(); index++){
		
			concatedHashes.append(hashes.get(index));
			
			// A comma goes between entries only, so two hashes become "h1,h2".
			if(index < hashes.size() - 1){
			
				concatedHashes.append(",");
			}
		}
		return concatedHashes.toString();
	}
}
