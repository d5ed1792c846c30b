/*
 * Encrypts and decrypts byte arrays with DES. Each call builds a fresh "DES" Cipher and
 * initialises it with the key from getKey. The key is read from the sso.key properties file in the
 * directory held by the inherited static path, so setPath must be called before the first call
 * that needs the key.
 */
package com.garvalor.hapi.sso.encrypt;

import com.garvalor.hapi.sso.util.Base64;

import java.io.FileInputStream;
import java.security.Key;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES加密实现类
 */
public class DESEncryptProcessor extends EncryptProcessor {


    /**
     *  密钥
     */
    private static Key desKey = null;


    /**
     * 加密
     * @throws Exception
     */
    public byte[] encrypt(byte[] data) throws Exception {
        // 实例化Des对象
        Cipher cipher = Cipher.getInstance("DES");

        // 初始化Cipher对象
        cipher.init(Cipher.ENCRYPT_MODE, getKey());

        // 执行加密操作
        return cipher.doFinal(data);
    }

    /**
     * 解密
     * @param data
     * @return
     * @throws Exception
     */
    public byte[] decrypt(byte[] data) throws Exception {
        // A new Cipher per call keeps concurrent callers from sharing cipher state.
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.DECRYPT_MODE, getKey());
        return cipher.doFinal(data);
    }

    /**
     * 获取密钥
     * @throws Exception
     */
    private Key getKey() throws Exception {
        // While desKey is null, the key is built from the file on this call.
        if (null == desKey) {
            Properties properties = new Properties();
            // The file is path + "/sso.key"; with an empty path this becomes "/sso.key" at the
            // filesystem root.
            try (FileInputStream in = new FileInputStream(path + "/sso.key")) {
                properties.load(in);
            }

            //生成DESKeySpec对象
            DESKeySpec keySpec = new DESKeySpec(Base64.decode(properties.getProperty("DESKey").getBytes()));

            //生成密钥
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            // Returns the key built from the file without assigning it to desKey.
            return keyFactory.generateSecret(keySpec);
        }
        return desKey;
    }

}
