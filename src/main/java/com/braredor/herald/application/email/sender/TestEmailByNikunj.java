/*
 * Builds a time-limited S3 GET link signed with HMAC-SHA1 and prints both the signature and the
 * finished URL. The expiry value must match in the signed string and in the query.
 */
package com.braredor.herald.application.email.sender;

import java.net.URLEncoder;
import java.util.Base64;
import java.util.Calendar;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class TestEmailByNikunj {
	
	private static final String ACCESS_KEY = "YOUR_ACCESS_KEY";
	private static final String SECRET_KEY = "YOUR_SECRET_KEY";
 
		
    private static final String HMAC_SHA1_ALGORITHM = "HmacSHA1";
 
    public static void sign(String protocol, String bucketName, String contentPath) throws Exception
    {
    	Calendar cal = Calendar.getInstance();
    	cal.add(Calendar.HOUR_OF_DAY, 24);
    	String host = bucketName + ".s3-us-west-2.amazonaws.com";
    	// Epoch seconds 24 hours from now, because both the signed text and the Expires parameter
    	// use seconds.
    	long expireTime = cal.getTimeInMillis() / 1000;
    	// The two empty lines stand for absent Content-MD5 and Content-Type values.
    	String signString = "GET\n\n\n" + expireTime + "\n/" + bucketName + contentPath;
    	SecretKeySpec signingKey = new SecretKeySpec(SECRET_KEY.getBytes(), HMAC_SHA1_ALGORITHM);
		Mac mac = Mac.getInstance(HMAC_SHA1_ALGORITHM);
		mac.init(signingKey);
		 
		// get the hmac_sha1
		String signature = URLEncoder.encode(new String(Base64.getEncoder().encode(mac.doFinal(signString.getBytes()))));
		System.out.println(signature);
		// The signature was Base64-encoded and then URL-encoded, so characters such as + and /
		// survive in the query.
		String fullPayload = "?AWSAccessKeyId=" + ACCESS_KEY + "&Expires=" + expireTime + "&Signature=" + signature;
		System.out.println(protocol + "://" + host + contentPath+fullPayload);
    }
    
    public static void main(String args[]) throws Exception {
    	// With an empty path, the signed resource is just "/aws" and the printed URL ends at the
    	// host.
    	sign("https","aws","");
    }
	
}
