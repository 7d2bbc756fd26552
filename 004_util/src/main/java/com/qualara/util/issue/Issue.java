package com.qualara.util.issue;

import com.qualara.util.Copyright;

import java.util.Date;

/**
 * Utility for recording and reporting issues.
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
public class Issue
{
   /**
    * Name of raise issue area.
    */
   private String m_area;

   /**
    * Name of raised issue
    */
   private String m_issue;

   /**
    * The explanation of this raised issue.
    */
   private String m_explaination;

   /**
    * Suggested resolutions for this issue.
    */
   private String m_suggestion;

   /**
    * Initial time of issue raised.
    */
   private final Date m_stamp;

   /**
    * Tracer for this issue.
    */
   private Exception m_tracer;

   /**
    * The cause for this issue reported.
    */
   private Throwable m_cause;

   /**
    * Constructor.
    *
    * @param area the name of the area where the issue occurred.
    * @param issue the name of the raised issue.
    * @param explaination the explaination of this issue.
    * @param suggestion the suggested resolution.
    */
   public Issue(String area, String issue, String explaination, String suggestion)
   {
      this(area, issue);
      m_explaination = explaination;
      m_suggestion = suggestion;
   }

   /**
    * Constructor.
    *
    * @param area the name of the area where the issue occurred.
    * @param issue the name of the raised issue.
    * @param cause the cause of this issue reported.
    */
   public Issue(String area, String issue, Throwable cause)
   {
      this(area, issue);
      m_cause = cause;
   }

   /**
    * Constructor for private use.
    *
    * @param area the name of the area where the issue occurred.
    * @param issue the name of the raised issue.
    */
   private Issue(String area, String issue)
   {
      if (issue == null)
         issue = "";
      m_issue = issue;
      if (area == null)
         area = "";
      m_area = area;

      m_stamp = new Date();
      m_tracer = new Exception("tracer");
      m_tracer.fillInStackTrace();
   }

   /**
    * This method dumps a full stack trace for this issue to standard error.
    */
   public void dumpTrace()
   {
      m_tracer.printStackTrace();
   }

   /**
    * @return cause for this issue reported.
    */
   public Throwable getCause()
   {
      return m_cause;
   }

   /**
    * String representation of this error.
    *
    * @return string to explain this issue.
    */
   @Override
   public String toString()
   {
      return "Issue{" +
            "m_area='" + m_area + '\'' +
            ", m_issue='" + m_issue + '\'' +
            ", m_explaination='" + m_explaination + '\'' +
            ", m_suggestion='" + m_suggestion + '\'' +
            ", m_stamp=" + m_stamp +
            ", m_tracer=" + m_tracer +
            ", m_cause=" + m_cause +
            '}';
   }

   /**
    * @return issued area.
    */
   public String getArea()
   {
      return m_area;
   }

   /**
    * @return issued name.
    */
   public String getIssue()
   {
      return m_issue;
   }

   /**
    * @return explaination of issue.
    */
   public String getExplaination()
   {
      return m_explaination;
   }

   /**
    * @return suggested resolutions of issue.
    */
   public String getSuggestion()
   {
      return m_suggestion;
   }

   /**
    * @return time of issue raised.
    */
   public Date getStamp()
   {
      return m_stamp;
   }
}
