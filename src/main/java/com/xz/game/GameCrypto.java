/*
 * Provides RSA helpers built on Base64 key strings. Keys are parsed lazily from embedded constants
 * and cached in static fields on first use. rsaEncrypt works with the private key and rsaDecrypt
 * with the public key. Both split their input into chunks of at most MAX_BLOCK bytes and
 * concatenate the cipher output. The Reader-to-Writer copy in io feeds the Base64 text to the key
 * parsers before it is decoded.
 */
package com.xz.game;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.security.Key;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class GameCrypto {
    private static final int DEFAULT_BUFFER_SIZE = 8192;
    /**
     * Chunk size in bytes used to split input in rsaEncrypt and rsaDecrypt.
     */
    private static final int MAX_BLOCK = 128;
    public static boolean isEmpty(String str) {
        return str == null || "".equals(str);
    }
    //base64解码
    public static byte[] decodeBase64(byte[] des){
        return Base64.decode(des, Base64.NO_WRAP);
    }
    //base64编码
    public static byte[] encodeBase64(byte[] src){
        // NO_WRAP produces a single line with no line breaks or trailing newline.
        return Base64.encode(src, Base64.NO_WRAP);
    }

    private static final String PRIVATE_KEY_STR = "";
    private static final String PUBLIC_KEY_STR = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCw6GhM7Hn7uNn1j/9NtrtwlDId2aacULiY68E4lqukRCscSYB4pl1J8CZ/iiWJeDk4Ztlyf6VVJdNOiHmz8XsqXtaRzpxSwBeK8rx/J2kZE9AF1knJmZmeCMoTHYPky/ACOs7VgDCBKm5O7j36w1wCbdl/5n1Pz3yAAawayRdLJwIDAQAB";
    public static final String SIGN_TYPE_RSA = "RSA";

    /**
     * Caches filled by getPrivateKey and getPublicKey. A parse that throws leaves the field null,
     * so the next call tries again.
     */
    private static Key privateKey;
    private static Key publicKey;

    public static String readText(Reader reader, int bufferSize) throws IOException {
        StringWriter writer = new StringWriter();
        io(reader, writer, bufferSize);
        return writer.toString();
    }

    /**
     * Copies until read returns -1. A bufferSize of -1 selects DEFAULT_BUFFER_SIZE >> 1, which is
     * 4096 chars. Neither stream is closed here.
     */
    public static void io(Reader in, Writer out, int bufferSize) throws IOException {
        if (bufferSize == -1)
            bufferSize = DEFAULT_BUFFER_SIZE >> 1;
        char[] buffer = new char[bufferSize];
        int amount;
        while ((amount = in.read(buffer)) >= 0) {
            out.write(buffer, 0, amount);
        }
    }

    public static PublicKey getPublicKeyFromX509(String algorithm, InputStream ins) throws Exception {
        KeyFactory keyFactory = KeyFactory.getInstance(algorithm);
        StringWriter writer = new StringWriter();
        // InputStreamReader without a charset decodes with the platform default charset.
        io(new InputStreamReader(ins), writer, -1);

        byte[] encodedKey = writer.toString().getBytes();

        // The text must be Base64 that decodes to X.509 SubjectPublicKeyInfo bytes, as
        // X509EncodedKeySpec expects.
        encodedKey = GameCrypto.decodeBase64(encodedKey);

        return keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));
    }

    /**
     * 获取公钥
     * @throws Exception
     */
    public static Key getPublicKey() throws Exception {
        if (publicKey == null) {
            publicKey = getPublicKeyFromX509(SIGN_TYPE_RSA, new ByteArrayInputStream(PUBLIC_KEY_STR.getBytes()));
        }
        return publicKey;
    }

    /**
     * 获取私钥
     * @throws Exception
     */
    public static Key getPrivateKey() throws Exception {
        if (privateKey == null) {
            privateKey = getPrivateKeyFromPKCS8(SIGN_TYPE_RSA, new ByteArrayInputStream(PRIVATE_KEY_STR.getBytes()));
        }
        return privateKey;
    }

    private static PrivateKey getPrivateKeyFromPKCS8(String algorithm, InputStream ins) throws Exception {
        // Returns null instead of throwing when the stream is null or the algorithm is empty.
        if (ins == null || GameCrypto.isEmpty(algorithm)) {
            return null;
        }

        KeyFactory keyFactory = KeyFactory.getInstance(algorithm);
        byte[] encodedKey = readText(new InputStreamReader(ins), -1).getBytes();
        encodedKey = GameCrypto.decodeBase64(encodedKey);
        return keyFactory.generatePrivate(new PKCS8EncodedKeySpec(encodedKey));
    }

    /**
     *
     * @Description: 私钥加密
     */
    public static byte[] rsaEncrypt(byte[] data) throws Exception {
        // The bare "RSA" transformation uses the provider's default mode and padding.
        Cipher cipher = Cipher.getInstance("RSA");
        cipher.init(Cipher.ENCRYPT_MODE, getPrivateKey());
        int inputLen = data.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offSet = 0;
        byte[] cache;
        int i = 0;
        // 对数据分段加密
        while (inputLen - offSet > 0) {
            // For example, 300 bytes give doFinal calls on 128, 128 and 44 bytes, and each output
            // is appended in order.
            if (inputLen - offSet > MAX_BLOCK) {
                cache = cipher.doFinal(data, offSet, MAX_BLOCK);
            } else {
                cache = cipher.doFinal(data, offSet, inputLen - offSet);
            }
            out.write(cache, 0, cache.length);
            i++;
            // The offset is recomputed from the chunk count, so it steps 0, 128, 256 and so on.
            offSet = i * MAX_BLOCK;
        }
        byte[] encryptedData = out.toByteArray();
        out.close();
        return encryptedData;
    }

    public static byte[] rsaDecrypt(byte[] data) throws Exception {
        // Each chunk of up to MAX_BLOCK bytes is passed to doFinal as one ciphertext block, and
        // the plaintext pieces are concatenated.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, getPublicKey());
        int inputLen = data.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offSet = 0;
        byte[] cache;
        int i = 0;
        // 对数据分段解密
        while (inputLen - offSet > 0) {
            if (inputLen - offSet > MAX_BLOCK) {
                cache = cipher.doFinal(data, offSet, MAX_BLOCK);
            } else {
                cache = cipher.doFinal(data, offSet, inputLen - offSet);
            }
            out.write(cache, 0, cache.length);
            i++;
            offSet = i * MAX_BLOCK;
        }
        byte[] decryptedData = out.toByteArray();
        out.close();
        return decryptedData;
    }

    public static void main(String[] args) {

    }
}
