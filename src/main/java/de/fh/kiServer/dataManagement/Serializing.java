package de.fh.kiServer.dataManagement;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Uses Java object serialization, so every object reachable from the saved object must be
 * Serializable.
 */
public class Serializing 
{
	/**
	 * Saves the object in the file
	 * 
	 * @param filename	- the path and name of the file
	 * @param object	- the object to save
	 */
	public static void save(String filename, Object object)
	{
		
		File file = new File(filename);
		
		// Both streams are closed here. Errors are only printed, so the caller cannot tell whether
		// the save worked.
		try (
			FileOutputStream fos = new FileOutputStream(file);
			ObjectOutputStream oos = new ObjectOutputStream(fos);		
		) 
		{
			oos.writeObject(object);
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 *  Loads an object from a file
	 *  
	 * @param filename	- the path and name of the file
	 * @return			- the loaded onbject 
	 */
	public static Object load(String filename) throws Exception
	{
		File file = new File(filename);
		
		try (
				FileInputStream fis = new FileInputStream(file);
				ObjectInputStream ois = new ObjectInputStream(fis);		
			) 
			{
				// Exceptions pass to the caller. The caller has to cast the result.
				return ois.readObject();
			} catch (Exception e)
			{
				throw e;
			}
	}
	
		
	/**
	 * The method serialize class and deserialize it againg.
	 * @param object
	 * @return
	 */
	public static Object seriaClone(Object object)
	{
		// Produces a deep copy through a byte round trip. An object that is not serializable fails
		// with IllegalArgumentException.
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream os =  new ObjectOutputStream(bos);
			os.writeObject(object);
			// Flushes buffered data so that toByteArray() contains the complete stream.
			os.flush();
			ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
			ObjectInputStream is = new ObjectInputStream(bis);
			Object ret = is.readObject();
			is.close();
			os.close();
			return ret;
		} catch (IOException | ClassNotFoundException e) {
			throw new IllegalArgumentException("The object could not be cloned", e);
		}
	}	
	
	
}
