package com.qualara.util.text;

import com.qualara.util.Copyright;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Supports parsing and representing URL query strings as an object.
 */
@Copyright(
                "\r\n" +
                "\r\n" +
                "Licensed Materials - Property of IBM\r\n" +
                "\r\n" +
                "IBM SPSS Products: Collaboration and Deployment Services\r\n" +
                "\r\n"  +
                "© Copyright IBM Corp. 2011\r\n" +
                "\r\n" +
                "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\n" +
                "Schedule Contract with IBM Corp.\r\n" +
                "\r\n" +
                ""

)
public class QueryString
{
    private final static String QUERY_STRING_ENCODING = "UTF-8";
    /**
     * Keyed by the upper-cased name, so lookups ignore case. Each entry keeps the spelling of the
     * first occurrence of its name.
     */
    final HashMap<String, QueryStringEntry> entries;

    /**
     * Constructor.
     *
     * @param queryString
     *            an URI containing the query string as a parameter, or the query
     *            string alone
     */
    public QueryString(String queryString)
    {
        // Checked before the '?' is stripped, so "?" alone passes here and then fails below as a
        // pair without a name.
        if (StringUtil.isNullOrEmpty(queryString))
        {
            throw new IllegalArgumentException("query string cannot be null");
        }
        entries = new HashMap<String, QueryStringEntry>();
        queryString = extractQueryString(queryString);
        // split drops trailing empty strings, so a trailing '&' is ignored. "a=1&&b=2" yields an
        // empty pair and throws.
        String[] pairs = queryString.split("&");
        for (String pair : pairs)
        {
            pair = pair.trim();
            // Each pair is trimmed first, so " =x" is rejected as nameless.
            if (pair.startsWith("=") || pair.indexOf("=") == -1)
            {
                throw new IllegalArgumentException("Parameter doesn't have a name");
            }
            // "a=" gives one token and an empty value. "a=1=2" or "a==1" give three tokens and are
            // rejected.
            String[] tokens = pair.split("=");
            if (tokens.length > 2)
            {
                throw new IllegalArgumentException("Not valid url, contain more than 1 '=' in name-value pair");
            }
            String name = tokens[0];
            String value = "";
            if (tokens.length == 2)
            {
                value = tokens[1];
            }
            // Values are stored as written, with no URL decoding. Repeated names add values in
            // order, e.g. "x=1&X=2" gives one entry "x" with values [1, 2].
            addEntry(name, value);
        }
    }

    /**
     * Gets a list of parameter values for the given parameter name
     *
     * @param key
     *            the parameter name
     * @return a list of parameter values for the given parameter name
     */
    public List<String> getParameters(String key)
    {
        // A null key throws NullPointerException here. The result is the entry's live list, so
        // changes to it alter this object; null means the name is absent.
        String normKey = key.toUpperCase();
        if (entries.containsKey(normKey))
        {
            QueryStringEntry entry = entries.get(normKey);
            return entry.getValues();
        }
        return null;
    }

    /**
     * Gets the first value for the given parameter name.
     *
     * @param key
     *            the parameter name
     * @return the first value for the given parameter name.
     */
    public String getParameter(String key)
    {
        List<String> values = getParameters(key);
        if (values != null && values.size() > 0)
        {
            return values.get(0);
        }
        return null;
    }

    /**
     * Adds a new parameter/value pair to the QueryString object.
     *
     * @param key
     *            the parameter name
     * @param value
     *            the parameter value
     */
    public void addValue(String key, String value)
    {
        if (StringUtil.isNullOrEmpty(key))
        {
            throw new IllegalArgumentException("name cannot be null");
        }
        // A null value is stored as the empty string, matching what the parser stores for "a=".
        if (null == value)
        {
            value = "";
        }
        addEntry(key, value);
    }

    void addEntry(String name, String value)
    {
        if (name == null)
        {
            throw new IllegalArgumentException();
        }
        String normKey = name.toUpperCase();
        QueryStringEntry entry = null;
        if (entries.containsKey(normKey))
        {
            entry = entries.get(normKey);
        }
        else
        {
            entry = new QueryStringEntry(name);
            entries.put(normKey, entry);
        }
        entry.addValue(value);
    }

    /**
     * Removes the first occurrence of the parameter/value pair.
     *
     * @param key
     *            the parameter name
     * @param value
     *            the value to be removed
     * @return true is the value was removed, false otherwise
     */
    public boolean removeValue(String key, String value)
    {
        if (StringUtil.isNullOrEmpty(key))
        {
            throw new IllegalArgumentException("name cannot be null");
        }
        if (null == value)
        {
            value = "";
        }
        String normKey = key.toUpperCase();
        if (entries.containsKey(normKey))
        {
            QueryStringEntry entry = entries.get(normKey);
            boolean result = entry.removeValue(value);
            // Dropping the emptied entry keeps getParameters returning null, rather than an empty
            // list, for a name with no values left.
            if (result && entry.getValuesCount() == 0)
            {
                entries.remove(normKey);
            }
            return result;
        }
        return false;
    }

    /**
     * Removes all values that match the given parameter/value pair.
     *
     * @param key
     *            the parameter name
     * @param value
     *            the parameter value
     * @return the number of values removed for the given parameter name
     */
    public int removeValues(String key, String value)
    {
        int count = 0;
        // Each pass removes one matching value, so the loop ends when none remain.
        while (removeValue(key, value))
        {
            ++count;
        }
        return count;
    }

    /**
     * Removes the parameter name entry.
     *
     * @param key
     *            the parameter name
     * @return the number of values associated with the removed parameter name
     */
    public int removeValues(String key)
    {
        if (StringUtil.isNullOrEmpty(key))
        {
            throw new IllegalArgumentException("name cannot be null");
        }
        String normKey = key.toUpperCase();
        if (entries.containsKey(normKey))
        {
            // Returns how many values the name had, e.g. 2 for "a=1&a=2".
            QueryStringEntry entry = entries.remove(normKey);
            return entry.getValuesCount();
        }
        return 0;
    }

    /**
     * Replaces the first occurrence patching the parameter/old value pair with
     * the new value.
     *
     * @param key
     *            the parameter name
     * @param oldValue
     *            old value
     * @param newValue
     *            new value
     * @return true if the value was replaced, false otherwise
     */
    public boolean replaceValue(String key, String oldValue, String newValue)
    {
        if (StringUtil.isNullOrEmpty(key))
        {
            throw new IllegalArgumentException("name cannot be null");
        }
        if (null == oldValue)
        {
            oldValue = "";
        }
        if (null == newValue)
        {
            newValue = "";
        }
        String normKey = key.toUpperCase();
        if (entries.containsKey(normKey))
        {
            QueryStringEntry entry = entries.get(normKey);
            return entry.replaceValue(oldValue, newValue);
        }
        return false;
    }

    /**
     * Replaces the values patching the parameter/old value pair with
     * the new value.
     *
     * @param key
     *            the parameter name
     * @param oldValue
     *            old value
     * @param newValue
     *            new value
     * @return number of entries changed
     */
    public int replaceValues(String key, String oldValue, String newValue)
    {
        // A new value equal to the old one (null counts as "") would be found again on every pass
        // below, so its matches are only counted.
        String value = (null == newValue) ? "" : newValue;
        if (value.equals(null == oldValue ? "" : oldValue))
        {
            return replaceValue(key, oldValue, newValue)
                ? Collections.frequency(getParameters(key), value) : 0;
        }
        int count = 0;
        while (replaceValue(key, oldValue, newValue))
        {
            ++count;
        }
        return count;

    }

    /**
     * Replace all the values for the given parameter by the new value.
     *
     * @param key
     *            the parameter name
     * @param newValue
     *            the new value
     * @return number of entries changed
     */
    public int replaceValues(String key, String newValue)
    {
        if (StringUtil.isNullOrEmpty(key))
        {
            throw new IllegalArgumentException("name cannot be null");
        }
        if (null == newValue)
        {
            newValue = "";
        }
        String normKey = key.toUpperCase();
        if (entries.containsKey(normKey))
        {
            QueryStringEntry entry = entries.get(normKey);
            return entry.replaceAll(newValue);
        }
        return 0;
    }

    @Override
    public String toString()
    {
        // Entries are ordered by stored name using case-sensitive String comparison, so "B" sorts
        // before "a". Values keep insertion order and nothing is encoded, e.g. name "x" with
        // values [1, 2] prints "x=1&x=2".
        StringBuffer sb = new StringBuffer();
        boolean firstEntry = true;
        List<QueryStringEntry> allEntries = new ArrayList<QueryStringEntry>();
        allEntries.addAll(entries.values());
        Collections.sort(allEntries);
        for (QueryStringEntry entry : allEntries)
        {
            for (String value : entry.getValues())
            {
                if (!firstEntry)
                {
                    sb.append("&");
                }
                sb.append(entry.getName());
                sb.append("=");
                sb.append(value);
                firstEntry = false;
            }
        }
        return sb.toString();
    }

    static String extractQueryString(String uri)
    {
        String queryString = null;
        // Everything after the first '?' is the query, so any later '?' stays inside a value.
        // Without a '?' the whole input is taken.
        if (uri.indexOf("?") != -1)
        {
            queryString = uri.substring(uri.indexOf("?") + 1).trim();
        }
        else
        {
            queryString = uri.trim();
        }
        return queryString;
    }

    static String encodeComponent(String component)
    {
        try
        {
            return URLEncoder.encode(component, QUERY_STRING_ENCODING);
        }
        catch (UnsupportedEncodingException e)
        {
            // shouldn't happen
            throw new RuntimeException(e);
        }
    }

    static String decodeComponent(String component)
    {
        try
        {
            return URLDecoder.decode(component, QUERY_STRING_ENCODING);
        }
        catch (UnsupportedEncodingException e)
        {
            // shouldn't happen
            throw new RuntimeException(e);
        }
    }

    /**
     * Holds every value of one parameter name. realName is the spelling used by toString and for
     * sorting.
     */
    static class QueryStringEntry implements Comparable<QueryStringEntry>
    {
        final List<String> values;
        final String realName;

        /**
         * Constructor.
         *
         * @param name the parameter name
         */
        public QueryStringEntry(String name)
        {
            realName = name;
            values = new ArrayList<String>();
        }

        /**
         * Change all the value for the named query pair with the given one.
         *
         * @param newValue the new value
         * @return the number of changes done.
         */
        public int replaceAll(String newValue)
        {
            // Every value, duplicates included, is overwritten. The count is the list size, which
            // is 0 for an empty list.
            for (int i = 0; i < values.size(); ++i)
            {
                values.set(i, newValue);
            }
            return values.size();
        }

        /**
         * Replace the first occurrence of the named query pair.
         *
         * @param oldValue old value
         * @param newValue new value
         * @return true if the entry was replaced, false otherwise
         */
        public boolean replaceValue(String oldValue, String newValue)
        {
            int index = values.indexOf(oldValue);
            if (index != -1)
            {
                values.set(index, newValue);
                return true;
            }
            return false;
        }

        /**
         * Remove the first occurrence of the given value for the named query pair.
         *
         * @param value the value to be removed
         * @return true if the value was removed, false otherwise
         */
        public boolean removeValue(String value)
        {
            // List.remove(Object) removes only the first equal value.
            return values.remove(value);
        }

        /**
         * Adds the new value to the end of the query parameter/value list.
         *
         * @param value the value
         */
        public void addValue(String value)
        {
            values.add(value);
        }

        /**
         * Returns the list with all the values of the query parameter/value
         * pair.
         *
         * @return the values without the parameter name
         */
        public List<String> getValues()
        {
            return values;
        }

        /**
         * Returns the number of values on the parameter/value list.
         *
         * @return the number of values on the parameter/value list.
         */
        public int getValuesCount()
        {
            return values.size();
        }

        /**
         * Returns the parameter name.
         *
         * @return the parameter name
         */
        public String getName()
        {
            return realName;
        }

        /* (non-Javadoc)
         * @see java.lang.Comparable#compareTo(java.lang.Object)
         */
        public int compareTo(QueryStringEntry other)
        {
            return realName.compareTo(other.realName);
        }
    }

}
