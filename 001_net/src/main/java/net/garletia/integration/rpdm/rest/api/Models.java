/*
 * Defines the request and response types that the RPDM REST services exchange, each as a public
 * static nested class whose public fields JAXB and Swagger annotations map to the wire format and
 * to the API documentation. The ...Params classes carry what one operation needs, most of them a
 * session ID plus project, log, paging or filter values. Reply types such as MessageCount,
 * LogInfo, ProjectStatus and ErrorMessage carry results back. Every class has a no-argument
 * constructor, explicit or implicit, and each class's toString prints its fields for logging;
 * those holding epoch-millisecond times add a readable time from the shared per-thread date
 * format.
 */
package net.garletia.integration.rpdm.rest.api;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Map;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * This class is a container for model definitions used by the RPDM Rest services.
 */
@SuppressWarnings("unused")
public class Models
{
    /**
     * Used by the toString methods below to print epoch-millisecond long values as a readable
     * date next to the raw number; one format per thread, since a format is not thread-safe.
     * DateFormat.format accepts a Number and treats it as milliseconds since the epoch. The output
     * uses the JVM's default time zone and appends that zone's name.
     */
    private static ThreadLocal<SimpleDateFormat> dateFormat = ThreadLocal.withInitial(() -> new SimpleDateFormat("yyy-MM-dd HH:mm:ss z"));

    /**
     * Request body for a login; unlike the other request types here it carries credentials and a
     * target server instead of a session ID.
     */
    @XmlRootElement
    @ApiModel(description = "Parameters for a login operation")
    public static class LoginParams
    {
        @ApiModelProperty(value = "the RPDM user name", example = "Administrator", required = true)
        public String username;
        @ApiModelProperty(value = "the RPDM user's password", example = "Administrator", required = true)
        public String password;
        @ApiModelProperty(value = "the host for the RPDM execution server", example = "rpdm5.mycompany.com", required = true)
        public String targetHost;
        /**
         * When nothing sets it, the field keeps Java's default of 0, which the description above
         * says selects the execution server's default port.
         */
        @ApiModelProperty(value = "the port for the RPDM execution server (port 0 selects the default port for the execution server)")
        public int targetPort;

        /**
         * JAXB and similar binders need a no-argument constructor so they can create the object
         * first and then assign the public fields from the request body.
         */
        public LoginParams()
        {
        }

        /**
         * Leaves targetPort at 0, so a login built with this constructor asks for the default
         * port.
         */
        public LoginParams(String username, String password, String targetHost)
        {
            this.username = username;
            this.password = password;
            this.targetHost = targetHost;
        }

        public LoginParams(String username, String password, String targetHost, int targetPort)
        {
            this.username = username;
            this.password = password;
            this.targetHost = targetHost;
            this.targetPort = targetPort;
        }

        /**
         * Keeps the password text out of the printed string while still showing whether one was
         * given: null prints as null, an empty string as "", and any other value, whatever its
         * length, as "...".
         */
        @Override
        public String toString()
        {
            // The initial null is always replaced by one of the three branches below.
            String pw = null;
            if (password == null)
                pw = "null";
            else if (password.isEmpty())
                pw = "\"\"";
            else
                pw = "\"...\"";
            // Example: username Administrator, password Administrator, host h and port 0 give
            // LoginParams[username=Administrator, password="...", targetHost=h, targetPort=0].
            return "LoginParams[username=" + username + ", password=" + pw + ", targetHost=" + targetHost + ", targetPort=" + targetPort + "]";
        }

    }

    /**
     * Names one loaded project or automation within a session; sessionId and projectId are paired
     * the same way in most of the request types below.
     */
    @XmlRootElement
    @ApiModel(description = "Identifies a specific active session")
    public static class SessionParams
    {

        @ApiModelProperty(value = "the ID of an active session", example = "1:2:123456abc", required = true)
        public String sessionId;
        @ApiModelProperty(value = "the ID for an active project or automation", example = "501", required = true)
        public int projectId;

        /**
         * Leaves sessionId null and projectId 0 until the binder or caller assigns them.
         */
        public SessionParams()
        {
        }

        /**
         * Both values are stored as given; this class does not check that the session is active or
         * that the ID is positive.
         */
        public SessionParams(String sessionId, int projectId)
        {
            this.sessionId = sessionId;
            this.projectId = projectId;
        }

        @Override
        public String toString()
        {
            // A null sessionId prints as the text null.
            return "SessionParams[sessionId=" + sessionId + ", projectId=" + projectId + "]";
        }
    }

    /**
     * Paging and filter request for a project's messages: start and count select a run of sequence
     * numbers, processNodeId can narrow them to one tool, and the three flags pick which message
     * kinds are included.
     */
    @XmlRootElement
    @ApiModel(description = "Identifies a set of project messsages")
    public static class ProjectMessagesParams
    {

        @ApiModelProperty(value = "the ID of an active session", example = "1:1:123456abc", required = true)
        public String sessionId;
        @ApiModelProperty(value = "the ID for an active project", example = "501", required = true)
        public int projectId;
        /**
         * A sequence number rather than a page number: start 50 with count 50 asks for the
         * messages numbered 50 through 99.
         */
        @ApiModelProperty(value = "the message sequence number for the first message to get", example = "0", required = true)
        public int start;
        @ApiModelProperty(value = "the number of messages to get", example = "50", required = true)
        public int count;
        /**
         * An int field, so when left unset it stays 0, the value that by its description applies
         * no tool filter.
         */
        @ApiModelProperty(value = "if non-zero, this specifies the tool for which messages are selected", example = "0", required = false)
        public int processNodeId;
        /**
         * Left unset, each of the three flags stays false, so a caller must set true for every
         * message kind it wants.
         */
        @ApiModelProperty(value = "selects info messages", example = "true", required = true)
        public boolean infoFilter;
        @ApiModelProperty(value = "selects error messages", example = "true", required = true)
        public boolean errorFilter;
        @ApiModelProperty(value = "selects warning messages", example = "true", required = true)
        public boolean warningFilter;

        public ProjectMessagesParams()
        {
        }

        /**
         * Arguments follow the field order; five are ints and three are booleans, so swapping two
         * of the same type still compiles and must be checked by hand.
         */
        public ProjectMessagesParams(String sessionId, int projectId, int start, int count, int processNodeId, boolean infoFilter, boolean errorFilter, boolean warningFilter)
        {
            this.sessionId = sessionId;
            this.projectId = projectId;
            this.start = start;
            this.count = count;
            this.processNodeId = processNodeId;
            this.infoFilter = infoFilter;
            this.errorFilter = errorFilter;
            this.warningFilter = warningFilter;
        }

        @Override
        public String toString()
        {
            return "ProjectMessagesParams[sessionId=" + sessionId +
                    ", projectId=" + projectId +
                    ", start=" + start +
                    ", count=" + count +
                    ", processNodeId=" + processNodeId +
                    ", infoFilter=" + infoFilter +
                    ", errorFilter=" + errorFilter +
                    ", warningFilter=" + warningFilter + "]";

        }
    }


    /**
     * Automation counterpart of ProjectMessagesParams: it has no tool or message-kind filters, and
     * stepId narrows messages to one step, with 0 selecting all steps.
     */
    @XmlRootElement
    @ApiModel(description = "Identifies a set of automation messsages")
    public static class AutomationMessagesParams
    {

        @ApiModelProperty(value = "the ID of an active session", example = "1:1:123456abc", required = true)
        public String sessionId;
        /**
         * The automation's ID travels in a field named projectId, the same name the project
         * requests use.
         */
        @ApiModelProperty(value = "the ID for an automation", example = "501", required = true)
        public int projectId;
        @ApiModelProperty(value = "selects messages for the given step, use 0 to select all steps", example= "0", required = true)
        public int stepId;
        @ApiModelProperty(value = "the message sequence number for the first message to get", example = "0", required = true)
        public int start;
        @ApiModelProperty(value = "the number of messages to get", example = "50", required = true)
        public int count;

        public AutomationMessagesParams()
        {
        }

        /**
         * Order is sessionId, projectId, stepId, start, count; the last four are all ints, so the
         * compiler does not catch them being swapped.
         */
        public AutomationMessagesParams(String sessionId, int projectId, int stepId, int start, int count)
        {
            this.sessionId = sessionId;
            this.projectId = projectId;
            this.stepId = stepId;
            this.start = start;
            this.count = count;
        }

        @Override
        public String toString()
        {
            return "AutomationMessagesParams[sessionId=" + sessionId +
                    ", projectId=" + projectId +
                    ", stepId=" + stepId +
                    ", start=" + start +
                    ", count=" + count + "]";
        }

    }

    /**
     * Field for field the same as ProjectMessagesParams, so values can be copied from one to the
     * other member by member; only the class name and the toString prefix, which has a space
     * before the bracket, differ.
     */
    @XmlRootElement
    @ApiModel(description = "Identifies a set of project messages")
    public static class MessageCountParams
    {

        @ApiModelProperty(value = "the ID of an active session", example = "1:1:123456abc", required = true)
        public String sessionId;
        @ApiModelProperty(value = "the ID for an active project", example = "501", required = true)
        public int projectId;
        @ApiModelProperty(value = "the message sequence number for the first message to get", example = "0", required = true)
        public int start;
        @ApiModelProperty(value = "the number of messages to get", example = "50", required = true)
        public int count;
        @ApiModelProperty(value = "if non-zero, this specifies the tool for which messages are selected", example = "0", required = false)
        public int processNodeId;
        @ApiModelProperty(value = "selects info messages", example = "true", required = true)
        public boolean infoFilter;
        @ApiModelProperty(value = "selects error messages", example = "true", required = true)
        public boolean errorFilter;
        @ApiModelProperty(value = "selects warning messages", example = "true", required = true)
        public boolean warningFilter;

        public MessageCountParams()
        {
        }

        /**
         * Same argument order as the ProjectMessagesParams constructor: one String, four ints,
         * then the info, error and warning flags.
         */
        public MessageCountParams(String sessionId, int projectId, int start, int count, int processNodeId, boolean infoFilter, boolean errorFilter, boolean warningFilter)
        {
            this.sessionId = sessionId;
            this.projectId = projectId;
            this.start = start;
            this.count = count;
            this.processNodeId = processNodeId;
            this.infoFilter = infoFilter;
            this.errorFilter = errorFilter;
            this.warningFilter = warningFilter;
        }

        @Override
        public String toString()
        {
            return "MessageCountParams [sessionId=" + sessionId +
                    ", projectId=" + projectId +
                    ", start=" + start +
                    ", count=" + count +
                    ", processNodeId=" + processNodeId +
                    ", infoFilter=" + infoFilter +
                    ", errorFilter=" + errorFilter +
                    ", warningFilter=" + warningFilter + "]";
        }

    }

    /**
     * Counting form of AutomationMessagesParams: it keeps stepId and adds the three message-kind
     * flags, but has no start or count because it selects no run of messages.
     */
    @XmlRootElement
    @ApiModel(description = "Identifies a set of automation messages")
    public static class AutomationMessageCountParams
    {

        @ApiModelProperty(value = "the ID of an active session", example = "1:1:123456abc", required = true)
        public String sessionId;
        @ApiModelProperty(value = "the ID for an automation", example = "501", required = true)
        public int projectId;
        @ApiModelProperty(value = "selects messages for the given step, use 0 to select all steps", example= "0", required = true)
        public int stepId;
        @ApiModelProperty(value = "selects info messages", example = "true", required = true)
        public boolean infoFilter;
        @ApiModelProperty(value = "selects error messages", example = "true", required = true)
        public boolean errorFilter;
        @ApiModelProperty(value = "selects warning messages", example = "true", required = true)
        public boolean warningFilter;

        public AutomationMessageCountParams()
        {
        }

        /**
         * Argument order is one String, two ints, then the info, error and warning flags.
         */
        public AutomationMessageCountParams(String sessionId, int projectId, int stepId,
                                            boolean infoFilter, boolean errorFilter, boolean warningFilter)
        {
            this.sessionId = sessionId;
            this.projectId = projectId;
            this.stepId = stepId;
            this.infoFilter = infoFilter;
            this.errorFilter = errorFilter;
            this.warningFilter = warningFilter;
        }

        @Override
        public String toString()
        {
            // The prefix has a space before the bracket, as in MessageCountParams.
            return "AutomationMessageCountParams [sessionId=" + sessionId +
                    ", projectId=" + projectId +
                    ", stepId=" + stepId +
                    ", infoFilter=" + infoFilter +
                    ", errorFilter=" + errorFilter +
                    ", warningFilter=" + warningFilter + "]";
        }

    }

    /**
     * Reply holding a message total together with the epoch-millisecond time the messages were
     * last reset.
     */
    @XmlRootElement
    @ApiModel(description = "Describes the number of selected messages in a project")
    public static class MessageCount
    {
        @ApiModelProperty(value = "message count", example = "100", required = true)
        public int count;
        /**
         * Milliseconds since the epoch; left unset it stays 0.
         */
        @ApiModelProperty(value = "time of the last reset of the messages", example = "1454025477720", required = true)
        public long timestamp;

        public MessageCount()
        {
        }

        public MessageCount(int count, long timestamp)
        {
            this.count = count;
            this.timestamp = timestamp;
        }

        @Override
        public String toString()
        {
            // Prints the raw number and, in parentheses, the same instant in the JVM's default
            // zone; a timestamp of 0 prints the epoch instant rather than a blank.
            return "MessageCount[count=" + count + ", timestamp=" + timestamp + "(" + dateFormat.get().format(timestamp) + ")]";
        }
    }

    /**
     * Filter set for counting repository logs; each criterion is switched off by its stated "no
     * filter" value, such as an empty string or a timestamp of 0, so only the fields a caller
     * fills narrow the result.
     */
    @XmlRootElement
    @ApiModel(description = "Identifies a set of logs in the repository")
    public static class LogCountParams
    {
        @ApiModelProperty(value = "the ID of an active session", example = "1:1:123456abc", required = true)
        public String sessionId;
        /**
         * By the stated rule any value of 0 or more is a filter, so the 0 left by the no-argument
         * constructor is itself a parent ID; a caller that wants logs under any parent sets a
         * negative value such as -1.
         */
        @ApiModelProperty(value = "if value >= 0, filters logs by parent ID", example = "1", required = false)
        public int parentId;
        @ApiModelProperty(value = "if non-empty, filters logs where log name starts with name", example = "", required = false)
        public String name;
        @ApiModelProperty(value = "if non-empty, filters logs whose full path, in the repository or the file system, starts with path", example = "C:/Users/Adminstrator", required = false)
        public String path;
        /**
         * Both bounds apply only above 0, so leaving both unset spans all start times, and setting
         * only minTimeStamp gives a range open at the top.
         */
        @ApiModelProperty(value = "if > 0, the lower limit for the log start time", example = "0", required = true)
        public long minTimeStamp;
        @ApiModelProperty(value = "if > 0, the upper limit for the log start time", example = "0", required = false)
        public long maxTimeStamp;
        @ApiModelProperty(value = "if non-empty, filters logs by execution server name", example = "", required = false)
        public String machine;
        /**
         * A single string, not a list: for example "success,failure" selects logs in either of
         * those states; the accepted words are listed in allowableValues.
         */
        @ApiModelProperty(value = "a comma separated list of status values, if non-empty, then filters logs whose status matches a value in the given list; status values", allowableValues = "waiting, initializing, running, success, failure, error, fatal, abend, aborted, queued", example = "success,failure,error", required = false)
        public String status;

        public LogCountParams()
        {
        }

        /**
         * Eight arguments, four of them Strings (name, path, machine, status) in that order;
         * swapping two Strings still compiles.
         */
        public LogCountParams(String sessionId, int parentId, String name, String path, long minTimeStamp, long maxTimeStamp, String machine, String status)
        {
            this.sessionId = sessionId;
            this.parentId = parentId;
            this.name = name;
            this.path = path;
            this.minTimeStamp = minTimeStamp;
            this.maxTimeStamp = maxTimeStamp;
            this.machine = machine;
            this.status = status;
        }

        @Override
        public String toString()
        {
            return "LogCountParams[sessionId=" + sessionId +
                    ", parentId=" + parentId +
                    ", name=" + name +
                    ", path=" + path +
                    ", minTimeStamp=" + minTimeStamp +
                    ", maxTimeStamp=" + maxTimeStamp +
                    ", machine=" + machine +
                    ", status=" + status + "]";
        }
    }

    /**
     * Same filters as LogCountParams plus paging through start and count and sorting through
     * orderBy and order, for fetching the log records themselves.
     */
    @XmlRootElement
    @ApiModel(description = "Parameters for a get-logs operation")
    public static class GetLogsParams
    {
        @ApiModelProperty(value = "the ID of an active session", example = "1:1:123456abc", required = true)
        public String sessionId;
        /**
         * Zero-based: start 0 with count 50 asks for the first fifty logs, start 50 with count 50
         * for the next fifty.
         */
        @ApiModelProperty(value = "zero-based index of the first log to fetch", example = "0", required = true)
        public int start;
        /**
         * The description caps this at 200; this class stores whatever value it is given.
         */
        @ApiModelProperty(value = "maximum number of logs to fetch [max value is 200]", example = "50", required = true)
        public int count;
        @ApiModelProperty(value = "if value >= 0, filters logs by parent ID", example = "1", required = false)
        public int parentId;
        @ApiModelProperty(value = "if non-empty, filters logs where log name starts with name", example = "", required = false)
        public String name;
        @ApiModelProperty(value = "if non-empty, filters logs whose full path, in the repository or the file system, starts with path", example = "", required = false)
        public String path;
        @ApiModelProperty(value = "if > 0, the lower limit for the log start time", example = "0", required = true)
        public long minTimeStamp;
        @ApiModelProperty(value = "if > 0, the upper limit for the log start time", example = "0", required = false)
        public long maxTimeStamp;
        @ApiModelProperty(value = "if non-empty, filters logs by execution server name", example = "", required = false)
        public String machine;
        /**
         * Held as a plain String; the accepted words are log_id, name and timestamp, and this
         * class does not check them.
         */
        @ApiModelProperty(value = "order logs by", allowableValues = "log_id, name, timestamp", example = "log_id", required = true)
        public String orderBy;
        @ApiModelProperty(value = "order of logs", allowableValues = "ascending, descending", example = "ascending", required = true)
        public String order;
        @ApiModelProperty(value = "a comma separated list of status values, if non-empty, then filters logs whose status matches a value in the given list; status values", allowableValues = "waiting, initializing, running, success, failure, error, fatal, abend, aborted, queued", example = "success,failure,error", required = false)
        public String status;

        public GetLogsParams()
        {
        }

        /**
         * Arguments follow the field order exactly; seven of the twelve are Strings, so their
         * order must be checked by hand.
         */
        public GetLogsParams(String sessionId, int start, int count, int parentId, String name, String path,
                             long minTimeStamp, long maxTimeStamp, String machine, String orderBy, String order, String status)
        {
            this.sessionId = sessionId;
            this.start = start;
            this.count = count;
            this.parentId = parentId;
            this.name = name;
            this.path = path;
            this.minTimeStamp = minTimeStamp;
            this.maxTimeStamp = maxTimeStamp;
            this.machine = machine;
            this.orderBy = orderBy;
            this.order = order;
            this.status = status;
        }

        @Override
        public String toString()
        {
            return "GetLogsParams [sessionId=" + sessionId +
                    ", start=" + start +
                    ", count=" + count +
                    ", parentId=" + parentId +
                    ", name=" + name +
                    ", path=" + path +
                    ", minTimeStamp=" + minTimeStamp +
                    ", maxTimeStamp=" + maxTimeStamp +
                    ", machine=" + machine +
                    ", orderBy=" + orderBy +
                    ", order=" + order +
                    ", status=" + status + "]";
        }
    }

    /**
     * Requests a single log by ID; includePerformance stays false when unset, so performance data
     * is included only when a caller sets it to true.
     */
    @XmlRootElement
    @ApiModel(description = "Identifies a log in the repository")
    public static class GetLogParams
    {
        @ApiModelProperty(value = "the ID of an active session", example = "1:1:123456abc", required = true)
        public String sessionId;
        @ApiModelProperty(value = "the project log ID", example = "103", required = true)
        public int logId;
        @ApiModelProperty(value = "specifies whether the resulting log will include performance data", example = "false", required = false)
        public boolean includePerformance;

        public GetLogParams()
        {
        }

        /**
         * Stores all three values as given.
         */
        public GetLogParams(String sessionId, int logId, boolean includePerformance)
        {
            this.sessionId = sessionId;
            this.logId = logId;
            this.includePerformance = includePerformance;
        }

        @Override
        public String toString()
        {
            return "GetLogParams[sessionId=" + sessionId + ", logId=" + logId + ", includePerformance=" + includePerformance + "]";
        }
    }

    /**
     * Selects a run of messages inside one log by zero-based sequence number: start 0 with count
     * 50 covers sequence numbers 0 through 49.
     */
    @XmlRootElement
    public static class LogDetailParams
    {
        @ApiModelProperty(value = "the ID of an active session", example = "1:1:123456abc", required = true)
        public String sessionId;
        @ApiModelProperty(value = "the log ID", example = "5", required = true)
        public int logId;
        @ApiModelProperty(value = "the zeo-based starting message sequence number", example = "0", required = true)
        public int start;
        @ApiModelProperty(value = "the number of messages to get", example = "50", required = true)
        public int count;

        public LogDetailParams()
        {
        }

        public LogDetailParams(String sessionId, int logId, int start, int count)
        {
            this.sessionId = sessionId;
            this.logId = logId;
            this.start = start;
            this.count = count;
        }

        @Override
        public String toString()
        {
            return "LogDetailParams[sessionId=" + sessionId +
                    ", logId=" + logId +
                    ", start=" + start +
                    ", count=" + count + "]";
        }
    }

    /**
     * One entry from a project's message list; it has only the implicit no-argument constructor,
     * so it is filled field by field.
     */
    @XmlRootElement
    @ApiModel(description = "Provides the details of a project message")
    public static class ProjectMessage
    {
        /**
         * One of info, warning or error per allowableValues, held as plain text rather than an
         * enum.
         */
        @ApiModelProperty(value = "message status", allowableValues = "info, warning, error", example = "info", required = true)
        public String status;
        @ApiModelProperty(value = "the message", example = "Read 1000 records from file", required = true)
        public String message;
        @ApiModelProperty(value = "the message sequence number", example = "18", required = true)
        public int sequence;
        @ApiModelProperty(value = "the message source", example = "CsvInput", required = true)
        public String source;
        /**
         * Epoch milliseconds, formatted by toString with the shared per-thread date format.
         */
        @ApiModelProperty(value = "the message time and date", example = "1488826496648", required = true)
        public long timestamp;

        @Override
        public String toString()
        {
            // Wraps the message in single quotes so leading or trailing spaces stay visible; a
            // null message prints as 'null'.
            return "ProjectMessage[status=" + status + ", message='" + message +
                    "'"  + ", source=" + source +
                    ", sequence=" + sequence +
                    ", timestamp=" + timestamp + "(" + dateFormat.get().format(timestamp) + ")]";
        }
   }

    /**
     * The name argument makes the XML root element project-load-status instead of the default name
     * JAXB derives from the class name.
     */
    @XmlRootElement(name="project-load-status")
    @ApiModel(description = "Specifies the status of a load project operation")
    public static class ProjectLoadStatus
    {
        @ApiModelProperty(value = "the ID for an active project", example = "501", required = true)
        public int projectId;
        @ApiModelProperty(value = "load status", example = "success", required = true)
        public String status;
        @ApiModelProperty(value = "project log ID", example = "78953", required = true)
        public int logId;

        @Override
        public String toString()
        {
            return "ProjectLoadStatus[projectId=" + projectId + ", status=" + status + ", logId=" + logId + "]";
        }
    }

    /**
     * Root element automation-state; state and runResult are Strings, unlike ProjectStatus, so
     * values such as loading, closed or paused that the enums below do not list can still be
     * carried.
     */
    @XmlRootElement(name="automation-state")
    @ApiModel(description = "Specifies the status of an automation")
    public static class AutomationStatus
    {
        @ApiModelProperty(value = "the ID for an automation", example = "47", required = true)
        public int projectId;
        @ApiModelProperty(value = "automation name", example = "address_output.dla", required = true)
        public String name;
        @ApiModelProperty(value = "automation log ID", example = "955", required = true)
        public int logId;
        @ApiModelProperty(value = "the state of an automation: idle | loading | initializing | running | closed | unknown", example = "idle", required = true)
        public String state;
        @ApiModelProperty(value = "is the automation attached", example = "true", required = true)
        public boolean attached;
        @ApiModelProperty(value = "the result of a completed automation: none | success | error | abort | paused", example = "none", required = true)
        public String runResult;

        @Override
        public String toString()
        {
            return "AutomationStatus[projectId=" + projectId +
                    ", name=" + name +
                    ", logId=" + logId +
                    ", state=" + state +
                    ", attached=" + attached +
                    ", runResult=" + runResult + "]";
        }
    }

    /**
     * Summary of one log record; parentId links it to a parent log and sublogCount gives how many
     * logs sit under it.
     */
    @XmlRootElement
    @ApiModel(description = "Provides the details of a specific log")
    public static class LogInfo
    {
        @ApiModelProperty(value = "project log ID", example = "78953", required = true)
        public int logId;
        @ApiModelProperty(value = "parent log ID", example = "45454", required = true)
        public int parentId;
        @ApiModelProperty(value = "project name", example = "Customers", required = true)
        public String name;
        @ApiModelProperty(value = "user name", example = "Administrator", required = true)
        public String user;
        @ApiModelProperty(value = "log status", allowableValues = "waiting|initializing|running|success|failure|aborted", example = "success", required = true)
        public String status;
        @ApiModelProperty(value = "machine name", example = "machine5", required = true)
        public String machine;
        @ApiModelProperty(value = "project path", example = "C:\\Users\\Adminstrator\\ParseAddress.dlp", required = true)
        public String path;
        @ApiModelProperty(value = "number of messages in log", example = "6", required = true)
        public int detailCount;
        @ApiModelProperty(value = "number of sub logs for this log", example = "0", required = true)
        public int sublogCount;
        /**
         * Both times are epoch milliseconds.
         */
        @ApiModelProperty(value = "log start time", example = "1454025477720", required = true)
        public long startTime;
        @ApiModelProperty(value = "log end time", example = "1454025477720", required = true)
        public long endTime;

        @Override
        public String toString()
        {
            // Formats both times; an endTime of 0 prints the epoch instant rather than a blank, so
            // the raw number printed first is the one to check.
            return "LogInfo[logId=" + logId +
                    ", detailCount=" + detailCount +
                    ", sublogCount=" + sublogCount +
                    ", parentId=" + parentId +
                    ", name=" + name +
                    ", machine=" + machine +
                    ", startTime=" + startTime + "(" + dateFormat.get().format(startTime) + ")" +
                    ", endTime=" + endTime + "(" + dateFormat.get().format(endTime) + ")" +
                    ", user=" + user +
                    ", path=" + path +
                    ", status=" + status + "]";
        }
    }

    /**
     * One message inside a log, with the process node, sequence, kind, text, source, time and
     * phase of that message.
     */
    @XmlRootElement
    public static class LogMessage
    {
        /**
         * 0 marks a message not tied to a specific process node, so 0 is never a real node ID
         * here.
         */
        @ApiModelProperty(value = "process node ID [is zero for messages not associated with a specific process node]", example = "0", required = true)
        public int processNode;
        @ApiModelProperty(value = "zero-based sequence number", example = "17", required = true)
        public int sequence;
        @ApiModelProperty(value = "status of log", allowableValues = "info, warning, error", example = "info", required = true)
        public String logStatus;
        @ApiModelProperty(value = "the message", example = "Started web service", required = true)
        public String message;
        @ApiModelProperty(value = "the message source", example = "RTSMonitor", required = true)
        public String source;
        @ApiModelProperty(value = "the message time and date", example = "1488826496648", required = true)
        public long timestamp;
        /**
         * Optional; when nothing sets it the field is null and toString prints phase=null.
         */
        @ApiModelProperty(value = "message phase", allowableValues = "config, run", example = "run", required = false)
        public String phase;

        @Override
        public String toString()
        {
            // The message is wrapped in double quotes here, whereas ProjectMessage uses single
            // quotes.
            return "LogMessage[processNode=" + processNode
                    + ", sequence=" + sequence
                    + ", logStatus=" + logStatus
                    + ", message=\"" + message + "\""
                    + ", source=" + source
                    + ", timestamp=" + timestamp + "(" + dateFormat.get().format(timestamp) + ")"
                    + ", phase=" + phase + "]";
        }
    }

    /**
     * Abort request; message is optional and is shown to the user among the project's messages.
     */
    @XmlRootElement
    @ApiModel(description = "Defines the parameters for an abort operation.")
    public static class AbortParams
    {
        @ApiModelProperty(value = "the ID of an active session", example = "1:1:123456abc", required = true)
        public String sessionId;
        @ApiModelProperty(value = "the ID for an active project", example = "501", required = true)
        public int projectId;
        @ApiModelProperty(value = "a message that will be sent to the project messages where the user can see it", example = "aborting project due to previous errors", required = false)
        public String message;

        public AbortParams()
        {
        }

        public AbortParams(String sessionId, int projectId, String message)
        {
            this.sessionId = sessionId;
            this.projectId = projectId;
            this.message = message;
        }

        @Override
        public String toString()
        {
            // Prints message before projectId, a different order from the fields.
            return "AbortParams[sessionId=" + sessionId + ", message=" + message + ", projectId=" + projectId + "]";
        }
    }

    /**
     * Detach request; disconnected tells whether the detach comes from the client dropping
     * unexpectedly rather than from a normal request.
     */
    @XmlRootElement
    @ApiModel(description = "Defines the parameters for a detach operation.")
    public static class DetachParams
    {
        @ApiModelProperty(value = "the ID of an active session", example = "1:1:123456abc", required = true)
        public String sessionId;
        @ApiModelProperty(value = "the ID for an active project or automation", example = "501", required = true)
        public int projectId;
        /**
         * A primitive boolean, so an unset value reads as false, an ordinary detach.
         */
        @ApiModelProperty(value = "indicates a detachment due to unexpected client disconnect", example = "false", required = true)
        public boolean disconnected;

        public DetachParams()
        {
        }

        public DetachParams(String sessionId, int projectId, boolean disconnected)
        {
            this.sessionId = sessionId;
            this.projectId = projectId;
            this.disconnected = disconnected;
        }

        @Override
        public String toString()
        {
            return "DetachParams[sessionId=" + sessionId + ", projectId=" + projectId + ", disconnected=" + disconnected + "]";
        }
    }


    /**
     * Wraps a lone session ID so it travels as an object with a sessionId property rather than as
     * a bare string.
     */
    @XmlRootElement
    @ApiModel(description = "Describes a Session with the property 'sessionId'")
    public static class SessionMessage
    {
        @ApiModelProperty(value = "a session ID", example = "1:1:123456abc", required = true)
        public String sessionId;

        public SessionMessage()
        {
        }

        public SessionMessage(String sessionId)
        {
            this.sessionId = sessionId;
        }

        @Override
        public String toString()
        {
            return "SessionMessage[sessionId=" + sessionId + "]";
        }
    }

    /**
     * Load request: projectPath names the project by URL, either a file on the target host or an
     * artifact in the repository, and variables optionally supplies project variable values.
     */
    @XmlRootElement
    @ApiModel(description = "Specifies the parameters for a load project or load automation operation")
    public static class LoadParams
    {
        @ApiModelProperty(value = "the ID of an active session", example = "1:1:123456abc", required = true)
        public String sessionId;
        @ApiModelProperty(value = "the path to the project to load, a URL to a file on the targer host or an artifact in the RPDM repository", example = "file:///C:/home/rpdmuser/address_output.dlp", required = true)
        public String projectPath;
        /**
         * Keys are variable names and values their settings, both as strings; if nothing sets it
         * the field is null and toString prints variables=null.
         */
        @ApiModelProperty(value = "a JSON object of project variable names and values in the form: {\"variable1\" : \"value1\", \"variable2\" : \"value2\", ...}")
        public Map<String, String> variables;

        public LoadParams()
        {
        }

        /**
         * Stores the caller's map itself rather than a copy, so later changes the caller makes to
         * that map show up in this object.
         */
        public LoadParams(String sessionId, String projectPath, Map<String, String> variables)
        {
            this.sessionId = sessionId;
            this.projectPath = projectPath;
            this.variables = variables;
        }

        @Override
        public String toString()
        {
            // Map.toString renders the entries as {variable1=value1, variable2=value2}, in the
            // order of the map type passed in.
            return "LoadParams[sessionId=" + sessionId +
                    ", projectPath=" + projectPath +
                    ", variables=" + variables + "]";
        }
    }

    /**
     * Like LoadParams but sends the project file's contents inline instead of a path, with
     * projectName giving the loaded project a name.
     */
    @XmlRootElement
    @ApiModel(description = "Specifies the parameters for a load attached project operation")
    public static class LoadAttachedParams
    {
        @ApiModelProperty(value = "the ID of an active session", example = "1:1:123456abc", required = true)
        public String sessionId;
        @ApiModelProperty(value = "the contents of the attached project file", example = "<dataitem version=...", required = true)
        public String projectFile;
        @ApiModelProperty(value = "the name of the project", example = "myAttachedProject", required = true)
        public String projectName;
        @ApiModelProperty(value = "a JSON object of project variable names and values in the form: {\"variable1\" : \"value1\", \"variable2\" : \"value2\", ...}")
        public Map<String, String> variables;

        public LoadAttachedParams()
        {
        }

        /**
         * As in LoadParams, the variables map is stored by reference, not copied.
         */
        public LoadAttachedParams(String sessionId, String projectFile, String projectName, Map<String, String> variables)
        {
            this.sessionId = sessionId;
            this.projectFile = projectFile;
            this.projectName = projectName;
            this.variables = variables;
        }

        @Override
        public String toString()
        {
            // projectFile is printed last and in full, so the string grows with the whole file
            // text.
            return "LoadAttachedParams[sessionId=" + sessionId +
                    ", projectName=" + projectName +
                    ", variables=" + variables +
                    ", projectFile=" + projectFile +
                    "]";
        }
    }

    /**
     * Status of a DM project that uses the enums below for state and result; runResult is
     * described as the result once the project completes and is not required, so a reader should
     * allow for null.
     */
    @XmlRootElement
    @ApiModel(description = "Defines the status of a DM project")
    public static class ProjectStatus
    {
        @ApiModelProperty(value = "project name", example = "address_output.dlp", required = true)
        public String name;
        @ApiModelProperty(value = "project state", example = "initializing", required = true)
        public ProjectState state;
        @ApiModelProperty(value = "is the project attached", example = "true", required = true)
        public boolean attached;
        /**
         * A whole number, for example 50 when half of the project is done.
         */
        @ApiModelProperty(value = "project completion as a percentage", example = "1:1:123abc456", required = true)
        public int completionPercentage;
        @ApiModelProperty(value = "result of project once it is completed", example = "success", required = false)
        public RunResult runResult;

        @Override
        public String toString()
        {
            // state and runResult print through the enum's toString, which is the constant name
            // such as running; a null value prints as null.
            return "ProjectStatus[name=" + name +
                    ", state=" + state +
                    ", attached=" + attached +
                    ", completionPercentage=" + completionPercentage +
                    ", runResult=" + runResult + "]";
        }
    }

    /**
     * The constant names are lowercase, so default name-based enum mapping writes them exactly as
     * the API text shows them, for example running.
     */
    @ApiModel(description = "Defines the set of values for the state of a DM project")
    public enum ProjectState
    {
        idle, waiting, initializing, running, unknown
    }

    /**
     * Same lowercase naming as ProjectState; the set is success, error, aborted and unknown, with
     * no separate value for a result not yet known.
     */
    @ApiModel(description = "Defines the set of values for the result of running a project")
    public enum RunResult
    {
        success, error, aborted, unknown
    }

    /**
     * Asks for the message counts of several logs in one call, one log ID per array element.
     */
    @ApiModel(description = "Parameters for get-log-detail-counts operation")
    public static class LogDetailCountsParams
    {
        @ApiModelProperty(value = "the ID of an active session", example = "1:1:123456abc", required = true)
        public String sessionId;
        @ApiModelProperty(value = "the list of log ID", required = true)
        public int[] logIds;

        public LogDetailCountsParams()
        {
        }

        /**
         * Keeps the caller's array itself rather than a copy.
         */
        public LogDetailCountsParams(String sessionId, int[] logIds)
        {
            this.sessionId = sessionId;
            this.logIds = logIds;
        }

        @Override
        public String toString()
        {
            // Arrays.toString prints an array holding 3, 5 and 8 as [3, 5, 8] and a null array as
            // null.
            return "LogDetailCountsParams[sessionId=" + sessionId +
                    ", logIds=" + Arrays.toString(logIds) + "]";
        }
    }

    /**
     * Wraps one string so the response is an object with a result field instead of a bare string.
     */
    @XmlRootElement
    @ApiModel(description = "The string result of an operation")
    public static class StringResult
    {
        @ApiModelProperty(value = "the result of an operation", example = "operation completed", required = true)
        public String result;

        public StringResult()
        {
        }

        public StringResult(String result)
        {
            this.result = result;
        }

        @Override
        public String toString()
        {
            // Quotes the result so an empty string shows as "" instead of vanishing from the
            // output.
            return "StringResult[result=\"" + result + "\"]";
        }
    }

    /**
     * Integer counterpart of StringResult; an unset result reads 0, which cannot be told apart
     * from a real zero result.
     */
    @XmlRootElement
    @ApiModel(description = "The integer result of an operation")
    public static class IntegerResult
    {
        @ApiModelProperty(value = "The integer result of an operation", example = "42", required = true)
        public int result;

        public IntegerResult()
        {
        }

        public IntegerResult(int result)
        {
            this.result = result;
        }

        @Override
        public String toString()
        {
            return "IntegerResult[result=" + result + "]";
        }
    }

    /**
     * Error body: description is the short text for the user, details the longer text, such as a
     * stack trace, meant for developers and administrators.
     */
    @XmlRootElement
    @ApiModel(description = "Desribes a server-side error with a descrption and details")
    public static class ErrorMessage
    {
        @ApiModelProperty(value = "a short description of the error", example = "Authorization of 'Administrator' failed: Incorrect password", required = true)
        public String description;
        @ApiModelProperty(value = "additional details, typically a stack trace of a server-side execption. (Details are only meant for developers and administrators, not end-users.)", example = "java.lang.NullPointerException: ...", required = true)
        public String details;

        public ErrorMessage()
        {
        }

        public ErrorMessage(String description, String details)
        {
            this.description = description;
            this.details = details;
        }

        @Override
        public String toString()
        {
            // Both values are wrapped in single quotes; a multi-line stack trace in details makes
            // the resulting string span many lines.
            return "ErrorMessage[description='" + description + "', details='" + details + "']";
        }
    }
}
