package com.qualara.util.file;

import com.qualara.util.Copyright;

import java.io.File;

/**
 * Utility for renaming files by appending a suffix to their names.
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
public class FileRenamer
{
   private File m_directory;
   private String m_extensionSuffix;

   /**
    * Create a new fil renamer.
    * @param directory the directory containing the files being renamed.
    * @param extensionSuffix the suffix to append to a file to be renamed.
    */
   public FileRenamer(File directory, String extensionSuffix)
   {
      m_directory = directory;
      m_extensionSuffix = extensionSuffix;
   }

   /**
    * Renames a file by appending the 'extensionSuffix' to the filename and return the new filename.
    * If an existing file already exists with that name appended, append an integer to that
    * new file name.
    *
    * @param fileName the name of the file to rename, relative to the directory
    * @return the new filename, or <code>null</code> if the file does not exist or could not be
    *         renamed.
    */
   public String rename(String fileName)
   {
      final File file = new File(m_directory, fileName);
      if (file.exists())
      {
         String extra = "";
         while (true)
         {
            final File candidate = new File(m_directory, file.getName() + m_extensionSuffix + extra);
            if (!candidate.exists())
            {
               return file.renameTo(candidate) ? candidate.getName() : null;
            }

            if (extra.equals(""))
               extra = "1";
            else
            {
               int nExtra = Integer.parseInt(extra);
               nExtra++;
               extra = Integer.toString(nExtra);
            }
         }
      }
      else
         return null;
   }

   /**
    * @return the directory
    */
   public File get_directory()
   {
      return m_directory;
   }
}
