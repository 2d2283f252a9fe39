/*
 * Saves game state objects as encrypted files in app-private storage and reads them back, and also
 * decrypts a string bundled in the app assets. Each save wraps the object in a SealedObject using
 * one shared static Cipher and writes it with Java serialization. Each load deserializes its file,
 * keeps the last object read and unseals it with the same cipher switched to decrypt mode. Every
 * method calls initCipher first, then re-initialises the cipher with ActivityRefs.secretKey and a
 * PBEParameterSpec built from ActivityRefs.passwordBytes with 100 iterations, so saves and loads
 * must share that key and those parameters for data to round-trip. Exceptions caught inside are
 * printed and turned into false or default return values.
 */
package com.zenlenix.soccer.storage;

import android.content.Context;

import com.geniteam.roleplayinggame.model.GameData;
import com.geniteam.roleplayinggame.model.SwData;
import com.zenlenix.soccer.preferences.ActivityRefs;

import java.io.EOFException;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SealedObject;
import javax.crypto.spec.PBEParameterSpec;

public class EncryptedDataStore {
    /**
     * Shared by every method and created once by initCipher; each caller re-initialises its mode
     * before use, so its state is whatever the last call set.
     */
    public static Cipher cipher = null;

    /**
     * Returns a new empty GameData when the file is missing, unreadable or fails to decrypt: obj
     * stays null, and the getObject call below throws inside its catch.
     */
    public static GameData loadDataFile(Context context) {
        GameData gameData = new GameData();
        // The salt and iteration count must equal those used in saveDataFile, or unsealing fails.
        PBEParameterSpec spec = new PBEParameterSpec(ActivityRefs.passwordBytes, 100);
        Object obj = null;
        ObjectInputStream objectInputStream = null;
        InputStream input = null;
        try {
            // A missing file throws here and is handled by the outer catch, leaving obj null.
            input = context.openFileInput("DataFile.dat");
            objectInputStream = new ObjectInputStream(input);
            // Keeps the last object written to the stream
            while (true) {
                try {
                    Object curRead;
                    curRead = objectInputStream.readObject();

                    if (curRead == null)
                        break;
                    obj = curRead;
                    // Reading stops as soon as available() reports no buffered bytes, so a file
                    // holding one sealed object ends after a single pass.
                    if (0 >= objectInputStream.available())
                        break;
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    break;
                } catch (EOFException e) {
                    e.printStackTrace();
                    break;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (objectInputStream != null) {
                try {
                    objectInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // A null obj casts without error, but a non-null object of another type throws
        // ClassCastException here, outside any catch.
        SealedObject sealedObject = (SealedObject) obj;
        try {
            initCipher();
            cipher.init(Cipher.DECRYPT_MODE, ActivityRefs.secretKey, spec);
            gameData = (GameData) sealedObject.getObject(cipher);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return gameData;
    }

    /**
     * Creates the shared cipher only on the first call. If the algorithm or padding is
     * unavailable, the cipher stays null and the caller's next cipher.init throws
     * NullPointerException, which every caller catches.
     */
    public static void initCipher() {
        if (cipher == null) {
            try {
                cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");


            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();

            } catch (NoSuchPaddingException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Returns false when sealing fails or the file cannot be written. On success the file holds
     * one serialized SealedObject, replacing any earlier contents, because MODE_PRIVATE does not
     * append.
     */
    public static boolean saveDataFile(Context context, GameData data) {
        boolean saved = true;
        SealedObject sealedObject = null;
        PBEParameterSpec spec = new PBEParameterSpec(ActivityRefs.passwordBytes, 100);
        try {
            initCipher();
            cipher.init(Cipher.ENCRYPT_MODE, ActivityRefs.secretKey, spec);
            // With no input, doFinal completes an empty operation and resets the cipher to its
            // just-initialised state, which is the state SealedObject then encrypts with.
            cipher.doFinal();
            // SealedObject serializes and encrypts data at construction, so later changes to data
            // are not stored until the next save.
            sealedObject = new SealedObject(data, cipher);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        FileOutputStream fileOutputStream = null;
        try {
            // Uses the same name that loadDataFile opens.
            fileOutputStream = context.openFileOutput("DataFile.dat", Context.MODE_PRIVATE);
            ObjectOutputStream out = new ObjectOutputStream(fileOutputStream);
            out.writeObject(sealedObject);
            out.flush();
            out.close();
        } catch (IOException e) {
            saved = false;
            try {
                if (fileOutputStream != null)
                    fileOutputStream.close();
                return false;
            } catch (IOException closeError) {
                // saved is already false here, so this path also returns false.
                return saved;
            }
        } catch (Exception e) {
            saved = false;
            try {
                fileOutputStream.close();
                return false;
            } catch (IOException closeError) {
                return saved;
            }
        } catch (Throwable e) {
            try {
                fileOutputStream.close();
            } catch (IOException closeError) {
            }
            throw e;
        }
        // Reached only on success. out.close() has already closed the stream, and any exception
        // from closing it again is ignored.
        try {
            fileOutputStream.close();
        } catch (IOException e) {
        }
        return saved;
    }

    /**
     * Follows the same steps as saveDataFile but writes SwData to its own file. There is no
     * separate catch for non-IO exceptions, so those reach the Throwable branch and are rethrown.
     */
    public static boolean saveSwFile(Context context, SwData data) {
        boolean saved = true;
        SealedObject sealedObject = null;
        PBEParameterSpec spec = new PBEParameterSpec(ActivityRefs.passwordBytes, 100);
        try {
            initCipher();
            cipher.init(Cipher.ENCRYPT_MODE, ActivityRefs.secretKey, spec);
            cipher.doFinal();
            sealedObject = new SealedObject(data, cipher);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = context.openFileOutput("DokaSwFile.dat", Context.MODE_PRIVATE);
            ObjectOutputStream out = new ObjectOutputStream(fileOutputStream);
            out.writeObject(sealedObject);
            out.flush();
            out.close();
        } catch (IOException e) {
            saved = false;
            try {
                if (fileOutputStream != null)
                    fileOutputStream.close();
                return false;
            } catch (IOException closeError) {
                return saved;
            }
        } catch (Throwable e) {
            try {
                fileOutputStream.close();
            } catch (IOException closeError) {
            }
            throw e;
        }
        try {
            fileOutputStream.close();
        } catch (IOException e) {
        }
        return saved;
    }

    /**
     * Reads from a read-only bundled asset rather than app storage, and returns an empty string if
     * the asset cannot be read or unsealed.
     */
    public static String loadAssetString(Context context) {
        String gameData = "";
        PBEParameterSpec spec = new PBEParameterSpec(ActivityRefs.passwordBytes, 100);
        InputStream input = null;
        Object obj = null;
        ObjectInputStream objectInputStream = null;
        try {
            input = context.getAssets().open("data/ChabiData.dat");
            objectInputStream = new ObjectInputStream(input);
            // Keeps the last object written to the stream
            while (true) {
                try {
                    Object curRead;
                    curRead = objectInputStream.readObject();

                    if (curRead == null)
                        break;
                    obj = curRead;
                    if (0 >= objectInputStream.available())
                        break;
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (objectInputStream != null) {
                try {
                    objectInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        SealedObject sealedObject = (SealedObject) obj;
        try {
            initCipher();
            cipher.init(Cipher.DECRYPT_MODE, ActivityRefs.secretKey, spec);
            // The sealed content must be a String; any other type throws ClassCastException, which
            // is caught, leaving the empty default.
            gameData = (String) sealedObject.getObject(cipher);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return gameData;
    }

    /**
     * Mirrors loadDataFile for the file written by saveSwFile, and returns a new empty SwData on
     * any failure.
     */
    public static SwData loadSwFile(Context context) {
        SwData data = new SwData();
        PBEParameterSpec spec = new PBEParameterSpec(ActivityRefs.passwordBytes, 100);
        Object obj = null;
        ObjectInputStream objectInputStream = null;
        InputStream input = null;
        try {
            input = context.openFileInput("DokaSwFile.dat");
            objectInputStream = new ObjectInputStream(input);
            // Keeps the last object written to the stream
            while (true) {
                try {
                    Object curRead;
                    curRead = objectInputStream.readObject();

                    if (curRead == null)
                        break;
                    obj = curRead;
                    if (0 >= objectInputStream.available())
                        break;
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    break;
                } catch (EOFException e) {
                    e.printStackTrace();
                    break;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (objectInputStream != null) {
                try {
                    objectInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        SealedObject sealedObject = (SealedObject) obj;
        try {
            initCipher();
            cipher.init(Cipher.DECRYPT_MODE, ActivityRefs.secretKey, spec);
            // Uses the same key and parameters as saveSwFile, so data sealed there unseals here.
            data = (SwData) sealedObject.getObject(cipher);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return data;
    }
}
