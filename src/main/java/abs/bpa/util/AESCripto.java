package abs.bpa.util;

import android.os.Build;

import java.util.Base64;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Utility class for writing the output file.
 */
public class AESCripto {

    private AESCripto(){}

    // Size of the buffer
    private static final int BUFFER_SIZE = 8;

    /**
     * GCM appends a 128-bit tag, so the output is 16 bytes longer than the input.
     */
    private static final String TRANSFORMATION = "AES/GCM/NoPadding";

    private static final String SECRET_KEY = "SECRET_KEY_PLACEHOLDER";
    private static final String SALT = "SALT_PLACEHOLDER";
    private static final String KEY_ALGORITHM = "PBKDF2WithHmacSHA1";
    private static final String ENCRYPTION_ALGORITHM = "AES";
    private static final int KEY_LENGTH = 256;
    /**
     * The key is derived again with PBKDF2 on every getCipher call.
     */
    private static final int ITERATION_COUNT = 2048;
    private static final int TAG_LENGTH_BIT = 128;


    /**
     * Transfers an input file into an output stream using AES encryption.
     *
     * @param src the input file to be encrypted.
     * @param out the output stream where the encrypted file will be stored.
     */
    public static void encryptFile( FileInputStream src, OutputStream out, String password)
            throws IOException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException {
        // AES takes a key of 16, 24 or 32 bytes: the password is filled with zeros up to the next of these.
        int keyLength = password.length() <= 16 ? 16 : password.length() <= 24 ? 24 : 32;
        // Length is counted in characters, but getBytes() uses the platform charset, so the key is
        // 16, 24 or 32 bytes only when each character takes one byte. Example: a 10-character
        // password gets 6 zeros, making 16.
        if(password.length() < keyLength){
            password = Utils.fillStringWithChars(password, "0", keyLength - password.length());
        }
        SecretKeySpec secretKeySpec = new SecretKeySpec(password.getBytes(), "AES");
        // Plain "AES" leaves the mode and padding to the provider default, so these files must be
        // read back with the same default.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
        // Closing the CipherOutputStream writes the final block and also closes out.
        try (CipherOutputStream cipherOutputStream = new CipherOutputStream(out, cipher)) {
            byte[] buffer = new byte[BUFFER_SIZE];
            int read;
            // Reading the input file and loading the input stream
            while ((read = src.read(buffer)) != -1) {
                cipherOutputStream.write(buffer, 0, read);
            }
            cipherOutputStream.flush();
        }
    }

    /**
     * Copies an input file into an output stream using AES encryption.
     *
     * @param inputFileName the file to be read.
     * @param out           the output stream, where the data has to be written.
     */
    public static void writeOutputFile(String inputFileName, OutputStream out, String password)
            throws IOException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException {
        // Only src is closed here; out is closed when encryptFile finishes.
        try (FileInputStream src = new FileInputStream(inputFileName)) {
            encryptFile(src, out, password);
        }

    }

    /**
     * Copies an input file into an output file using AES encryption.
     *
     * @param inputFileName  the file to be read.
     * @param outputFileName the file to be written.
     */
    public static void writeOutputFile(String inputFileName,
                                       String outputFileName, String password)
            throws IOException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException {

        try (FileInputStream src = new FileInputStream(inputFileName);
             FileOutputStream out = new FileOutputStream(outputFileName)) {
            encryptFile(src, out, password);
        }
    }


    public static String encryptAES256(String property) throws InvalidKeyException, IllegalBlockSizeException,
            BadPaddingException, NoSuchAlgorithmException, InvalidKeySpecException,
            NoSuchPaddingException, InvalidAlgorithmParameterException {
        // java.util.Base64 exists only from API 26. On older devices android.util.Base64 DEFAULT
        // adds line breaks; trim() removes only the trailing one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Example: 8 UTF-8 bytes plus a 16-byte tag make 24 bytes, which encode to 32
            // characters.
            return Base64.getEncoder().encodeToString(getCipher(Cipher.ENCRYPT_MODE).doFinal(property.getBytes(StandardCharsets.UTF_8)));
        } else {
            return android.util.Base64.encodeToString(getCipher(Cipher.ENCRYPT_MODE)
                    .doFinal(property.getBytes(StandardCharsets.UTF_8)), android.util.Base64.DEFAULT).trim();
        }
     }

    /**
     * The key and the 16-byte nonce are the same on every call, so the same text always encrypts
     * to the same string.
     */
    private static Cipher getCipher(int mode) throws NoSuchAlgorithmException, InvalidKeySpecException,
            NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException {
        SecretKeyFactory factory = SecretKeyFactory.getInstance(KEY_ALGORITHM);
        KeySpec spec = new PBEKeySpec(SECRET_KEY.toCharArray(), SALT.getBytes(), ITERATION_COUNT, KEY_LENGTH);
        SecretKey secretKey = factory.generateSecret(spec);
        SecretKeySpec skeySpec = new SecretKeySpec(secretKey.getEncoded(), ENCRYPTION_ALGORITHM);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);

        byte[] ivec = new byte[]{(byte) 0x9, (byte) 0x1, (byte) 0x3, (byte) 0x5, (byte) 0x0, (byte) 0x8, (byte) 0x0, (byte) 0x9, (byte) 0x0,
                (byte) 0x1, (byte) 0x1, (byte) 0x0, (byte) 0x9, (byte) 0x9, (byte) 0x9, (byte) 0x0};

        // The tag length is given in bits; 128 is the largest length GCM allows.
        GCMParameterSpec gcmParameterSpec = new GCMParameterSpec(TAG_LENGTH_BIT, ivec);
        cipher.init(mode, skeySpec, gcmParameterSpec);

        return cipher;
    }

}
