package com.qualara.util.file;

import com.qualara.util.Copyright;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

/**
 * Utilities for copying and manipulating directories.
 */
@Copyright ("\r\n" +
            "\r\n" +
            "Licensed Materials - Property of Example Corp\r\n" +
            "\r\n" +
            "Example Products: Collaboration and Deployment Services\r\n" +
            "\r\n" +
            "© Copyright Example Corp. 2000, 2011\r\n" +
            "\r\n" +
            "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\n" +
            "Schedule Contract with Example Corp.\r\n" +
            "\r\n")
public class DirUtil
{
   /**
    * Recursively copy all files in the <code>fromDir</code> directory to
    * the <code>toDir</code> directory. This routine traverses the directory
    * structure and copies all found files.
    *
    * Directories in the <code>fromDir</code> tree are recursed through, replicating the tree
    * structure.
    *
    * @param fromDir the directory to copy from
    * @param toDir the directory to copy to
    * @return the number of files copied
    * @throws java.io.IOException if an error occurred during copy
    */
   public static int copy(File fromDir, File toDir)
         throws IOException
   {
      int count = 0;
      if (toDir == null)
         throw new NullPointerException();

      if (fromDir.isFile())
      {
         FileUtils.copyFileToDirectory(fromDir, toDir);
         return 1;
      }
      
      File[] files = fromDir.listFiles();
      if (files != null)
      {
         for (int iFiles = 0; iFiles < files.length; iFiles++)
         {
            File file = files[iFiles];
            if (file.isDirectory())
            {
               File newDir = new File(toDir, file.getName());
               count += copy(file, newDir);
            }
            else
            {
               FileUtils.copyFileToDirectory(file, toDir);
               count++;
            }
         }

      }
      return count;
   }

   /**
    * Delete all files and sub directories under the given directory tree.
    * This routine traverses the entire directory tree and deletes all
    * files and empty directories found.
    *
    * @param dir the root of the tree to delete
    */
   public static void deleteTree(File dir)
   {
      File[] files = dir.listFiles();
      if (files != null)
      {
         for (int iFiles = 0; iFiles < files.length; iFiles++)
         {
            File file = files[iFiles];
            if (file.isDirectory())
               deleteTree(file);
            else
            {
               final String absolutePath = file.getAbsolutePath();
               final boolean deleted = file.delete();
               if (!deleted)
                  System.out.println("COULDN'T DELETE " + absolutePath);
            }
         }
      }
      dir.delete();
   }
}
