/*
 * Encrypts and decrypts strings with triple DES in CBC mode with PKCS5 padding, a fixed key and a
 * fixed 8-character IV, and carries ciphertext as Base64 text. check encrypts a plain value and
 * compares the result with an expected Base64 string, returning 1 on a match and 0 otherwise, with
 * any exception also mapped to 0. returnMessage builds the JSON rejection body, and decode
 * reverses encode when it is given the same key and IV.
 */
package com.rennevan.read.classic.utils;

import android.util.Base64;

import com.alibaba.fastjson.JSONObject;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

public class SecurityCheckUtil {

    private static final String secretKey = "REPLACE_WITH_24_BYTE_KEY";
    private static final String iv = "ZAQ!xsw2";
    private static final String encoding = "utf-8";

    /**
     * 校验是否被允许
     */
    public static int check(String pass, String value) {
        // Null or empty input yields 0 without any encryption.
        if (value == null || "".equals(value)) {
            return 0;
        }
        try {
            String passTemp = encode(value);
            // The comparison is exact on the Base64 text; Base64.DEFAULT ends its output with a
            // newline, so the expected value has to carry the same line breaks.
            if (passTemp.equals(pass)) {
                return 1;
            }else{
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
    /**
     * 返回消息
     */
    public static String returnMessage(int status) {
        // The result always has an empty data field, status "0" and a fixed rejection message.
        JSONObject jsonCahce=new JSONObject();
        jsonCahce.put("data","");
        jsonCahce.put("status","0");
        jsonCahce.put("info","非法请求，请向管理员申请秘钥");
        return jsonCahce.toString();
    }

    /** 加密
     */
    public static String encode(String plainText) throws Exception{
        byte[] sbyte = secretKey.getBytes("UTF-8");
        System.out.println(sbyte);

        // DESedeKeySpec reads the first 24 bytes of the key and throws InvalidKeyException if
        // fewer are given.
        DESedeKeySpec spec = new DESedeKeySpec(sbyte);
        /* This class is used to create a DESede (triple DES) KeySpec from a byte array.
         * 创建 KeySpec对象,然后创建SecretKeyFactory
         * */
        SecretKeyFactory keyfactory = SecretKeyFactory.getInstance("desede");
        //Creates a SecretKeyFactory object that converts secret keys of the specified algorithm
        Key deskey = keyfactory.generateSecret(spec); //生成密钥
        Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");

        // CBC with DESede needs an 8-byte IV; getBytes here uses the platform default charset,
        // unlike the explicit UTF-8 used for the key.
        IvParameterSpec ips = new IvParameterSpec(iv.getBytes()); //向量
        cipher.init(Cipher.ENCRYPT_MODE, deskey, ips);

        return Base64.encodeToString(cipher.doFinal(plainText.getBytes(encoding)),Base64.DEFAULT);
    }

    /**解密
     */
    public static String decode(String encryptText) throws Exception {
        byte[] sbyte = secretKey.getBytes("UTF-8");
        DESedeKeySpec spec = new DESedeKeySpec(sbyte);
        SecretKeyFactory keyfactory = SecretKeyFactory.getInstance("desede");
        Key deskey = keyfactory.generateSecret(spec);
        Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
        IvParameterSpec ips = new IvParameterSpec(iv.getBytes());
        cipher.init(Cipher.DECRYPT_MODE, deskey, ips);
        // A key, IV or padding mismatch makes doFinal throw, and the exception is passed on to the
        // caller.
        byte[] decryptData = cipher.doFinal(Base64.decode(encryptText,Base64.DEFAULT));
        return new String(decryptData, encoding);
    }
}
