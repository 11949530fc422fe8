/*
 * RSA helpers that convert between Base64 strings and keys or ciphertext. Keys are parsed from
 * Base64 X.509 (public) or PKCS#8 (private) bytes. encryptToBase64 and decryptFromBase64 both go
 * through doRsa, which creates a Cipher for the current transformation on each call.
 * transformation and base64Flags are static and shared by every method, so configure must run
 * before keys are parsed or data is encoded, and both ends must use matching flags. Failures
 * caught inside the try blocks print a stack trace and yield null.
 */
package com.cynemex.base.utils;

import android.util.Base64;

import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA 非对称加密
 */
public class RsaUtils {

    public static final String publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAk+4vrUEhf8L7SRMqPjIVtbw5DKJBRIpHGYAGjHsoZgoLdY/MlEnWs+jrU9aeVfBzwnEuBcmxNDB3Mv8cvR1BrPCl6ATUjhlzKcdL6aGLZWoXex1Dhns3b+Wj0s0G7HNpAskB7F+9hkB6zmSJVkmdUX4AMT8z38B0JbRQTwXtK3Gf8Rcrxy+8o72XMC4R/x/w91cOtCptzbajq6zw/6sA+THR7WiH5b/oOEZylF/u4XHL92pMKVMwV0IZUwLcsNkhHA5XKOGYRK5J4tRCRL+dKRzdcEACS2sYzSygnSvUkVQmhC6hElEqYhO+1BBFBNAfejBgVfM63Ja1wIElVl3sMQIDAQAB";
    public static final String privateKey = "YOUR_PRIVATE_KEY";


    /**
     * doRsa reads this again on every call, so a configure call applies to the next operation.
     */
    private static String transformation = "RSA/NONE/PKCS1Padding";

    private static int base64Flags = 0;//默认带换行（多了一个`\n`）

    /**
     * @param t      Cipher 转换字符串
     * @param flags  Base64 编解码标志，例如 {@link Base64#DEFAULT} 或 {@link Base64#NO_WRAP}
     */
    public static void configure(String t, int flags) {
        // Both values are static, so the change applies to every later call in the process.
        transformation = t;
        base64Flags = flags;
    }


    /**
     * 私钥解密为字符串
     */
    public static String decryptToString(String encryptRASStr, PrivateKey privateKey) {
        // A null from doRsa (any failed decryption) is returned as null.
        byte[] bytes = RsaUtils.decryptFromBase64(encryptRASStr, privateKey);
        // Bytes are decoded with the platform default charset, so the sender must have encoded the
        // plaintext the same way.
        String decryptStr = bytes == null ? null : new String(bytes);
        return decryptStr;
    }


    /**
     * 从公钥字符串获取公钥
     *
     * @param base64PublicKey base64编码的公钥字符串
     */
    public static PublicKey parsePublicKey(String base64PublicKey) {
        PublicKey publicKey = null;
        try {
            // Base64.decode throws IllegalArgumentException on malformed input. That exception is
            // not caught here, so it reaches the caller instead of giving null.
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(Base64.decode(base64PublicKey, base64Flags));
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            publicKey = keyFactory.generatePublic(keySpec);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        }

        return publicKey;
    }


    /**
     * RSA 加密/解密，使用 configure 设置的转换，默认 RSA/NONE/PKCS1Padding
     * <p>
     * byte[] ->  encrypt/decrypt ->  byte[]
     *
     * @param source 接收到的数据
     * @param key    对应加密的PrivateKey（私钥）或PublicKey（公钥）
     * @param cipher Cipher.DECRYPT_MODE / Cipher.ENCRYPT_MODE
     */
    public static byte[] doRsa(byte[] source, Key key, int cipher) {
        byte[] result = null;
        try {
            Cipher rsaCipher = Cipher.getInstance(transformation);
            rsaCipher.init(cipher, key);
            // With PKCS#1 v1.5 padding, one call handles at most the modulus length minus 11
            // bytes, for example 245 bytes for a 2048-bit key. Longer input fails in doFinal and
            // ends in the catch below.
            result = rsaCipher.doFinal(source);
        } catch (Exception e) {
            // Any failure becomes a null result here, including a wrong key, wrong mode or bad
            // padding.
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 使用公钥进行加密
     * <p>
     * byte[] ->  encrypt ->  String
     *
     * @param source    需要加密的数据
     * @param publicKey 加密生成制定的秘钥
     */
    public static String encryptToBase64(byte[] source, PublicKey publicKey) {
        // A null result from doRsa is returned as null.
        byte[] result = doRsa(source, publicKey, Cipher.ENCRYPT_MODE);
        // The output uses the flags current at call time, so the receiver must decode with
        // matching flags.
        String encryptedData = result == null ? null : Base64.encodeToString(result, base64Flags);
        return encryptedData;
    }

    /**
     * 使用私钥进行解密
     * <p>
     * String ->  byte[] ->  decrypt ->  byte[]
     *
     * @param encryptedData 加密的数据
     * @param privateKey    解密制定的秘钥
     */
    public static byte[] decryptFromBase64(String encryptedData, PrivateKey privateKey) {
        // Malformed Base64 throws from decode before doRsa runs, so this path can throw instead of
        // returning null.
        byte[] bytes = Base64.decode(encryptedData, base64Flags);// base64编码的
        return doRsa(bytes, privateKey, Cipher.DECRYPT_MODE);
    }


    /**
     * 从 Base64私钥字符串解析出私钥
     *
     * @param base64PrivateKey base64格式的私钥
     */
    public static PrivateKey parsePrivateKey(String base64PrivateKey) {
        PrivateKey privateKey = null;

        try {
            PKCS8EncodedKeySpec pkcs8EncodedKeySpec = new PKCS8EncodedKeySpec(Base64.decode(base64PrivateKey, base64Flags));
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            privateKey = keyFactory.generatePrivate(pkcs8EncodedKeySpec);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeySpecException e) {
            e.printStackTrace();
        }

        return privateKey;
    }


    /**
     * 生成密钥对
     *
     * @param keySize 密钥长度
     */
    public static KeyPair generateKeyPair(int keySize) {
        KeyPair keyPair = null;

        try {
            KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("RSA");
            // An unsupported size makes initialize throw InvalidParameterException, which is not
            // caught here.
            keyPairGenerator.initialize(keySize);
            keyPair = keyPairGenerator.generateKeyPair();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return keyPair;
    }

}
