/*
 * Provides AES-CBC encryption and decryption of UTF-8 text with Base64 transport, plus hex-encoded
 * SHA-1, SHA-256 and SHA-512 digests. encrypt and decrypt each build a fresh Cipher from the key
 * string's UTF-8 bytes and a zeroed IV one block long. Because of that, text only round-trips when
 * both sides use the same key string. The three hash methods all go through one private digest
 * helper that hashes UTF-8 bytes and writes each byte as two lowercase hex digits. No state is
 * held, so the methods can be called in any order.
 */
package com.alibaba.android.taurus.extension.open.auth

import android.util.Base64
import java.nio.charset.Charset
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES加解密
 */
class EncryptHandler {
    companion object {
        private const val AES_ALGORITHM = "AES" //       AES类型
        private const val AES_CBC_TRANSFORMATION =
            "AES/CBC/PKCS5Padding" //     加密模式/补码方式
    }

    /**
     * 加密数据
     *
     * @param key     加密密钥
     * @param content 原文
     * @return 使用base64转码后的加密后字符串
     */
    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    fun encrypt(key: String, content: String): String {
        // The key's UTF-8 bytes are used directly as the AES key, so their length must be 16, 24
        // or 32 bytes or init throws InvalidKeyException. For example, a 16-character ASCII key
        // selects AES-128.
        val secretKey = SecretKeySpec(key.toByteArray(Charset.forName("UTF-8")), AES_ALGORITHM)
        val cipher = Cipher.getInstance(AES_CBC_TRANSFORMATION)
        // The IV is a zeroed array of blockSize bytes (16 for AES), and decrypt must build the
        // identical IV to recover the text.
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, IvParameterSpec(ByteArray(cipher.blockSize)))
        // PKCS5 padding rounds the ciphertext up to a whole block. For example, 5 bytes of text
        // become 16 bytes, which is 24 Base64 characters. NO_WRAP keeps that output on a single
        // line.
        return Base64.encodeToString(
            cipher.doFinal(content.toByteArray(Charset.forName("UTF-8"))),
            Base64.NO_WRAP
        )
    }

    /**
     * 解密数据
     *
     * @param key                    解密密钥
     * @param encryptedWithBase64Str base64转码后的加密后字符串
     * @return 解密成功的数据字符串
     */
    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    fun decrypt(key: String, encryptedWithBase64Str: String): String {
        val secretKey = SecretKeySpec(key.toByteArray(Charset.forName("UTF-8")), AES_ALGORITHM)
        val cipher = Cipher.getInstance(AES_CBC_TRANSFORMATION)
        cipher.init(Cipher.DECRYPT_MODE, secretKey, IvParameterSpec(ByteArray(cipher.blockSize)))
        // The String constructor decodes with the platform default charset, which is UTF-8 on
        // Android. A wrong key or corrupted input usually surfaces as BadPaddingException from
        // doFinal.
        return String(
            cipher.doFinal(
                Base64.decode(
                    encryptedWithBase64Str.toByteArray(Charset.forName("UTF-8")),
                    Base64.NO_WRAP
                )
            )
        )
    }


    /**
     * sha1加密
     */
    @Throws(NoSuchAlgorithmException::class)
    fun sha1(strText: String): String = digest(strText, "SHA-1")

    /**
     * sha256加密
     */
    @Throws(NoSuchAlgorithmException::class)
    fun sha256(strText: String): String = digest(strText, "SHA-256")


    /**
     * SHA-512 加密
     *
     * @param strText 需要加密的字符串
     */
    @Throws(NoSuchAlgorithmException::class)
    fun sha512(strText: String): String = digest(strText, "SHA-512")


    /**
     * 指定算法
     *
     * @param strText 需要加密的字符串
     * @param strType 使用的算法
     */
    @Throws(NoSuchAlgorithmException::class)
    private fun digest(strText: String, strType: String): String {
        // Empty input skips hashing and returns this empty string, not the hash of zero bytes.
        var strResult = ""
        //判断是否为空
        if (strText.isNotEmpty()) {
            //创建具有指定算法名称的信息摘要
            val messageDigest = MessageDigest.getInstance(strType)
            //使用指定的 byte 数组更 新摘要

            messageDigest.update(strText.toByteArray(charset = Charsets.UTF_8))
            //digest()最后确定返回 hash 值的计算，返回值
            val byteBuffer = messageDigest.digest()
            //用来拼接十六进制字符串
            val strHexString = StringBuffer()
            for (i in byteBuffer.indices){
                //将字节转换为十六进制字符串
                val hex = Integer.toHexString(0xff and byteBuffer[i].toInt())
                //不足两位时在高位补 0
                if (hex.length == 1) {
                    strHexString.append('0')
                }
                // Each byte adds exactly two characters, so results are 40 (SHA-1), 64 (SHA-256)
                // or 128 (SHA-512) characters long. For example, byte 0x0a is written as 0a.
                strHexString.append(hex)
            }
            //得到返回結果
            strResult = strHexString.toString()
        }
        return strResult
    }

}
