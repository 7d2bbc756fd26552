package com.qualara.util.repository;

/**
 * A piece of processing controlled and managed by the ResourceMaintenanceAgent.
 */
public interface ResourceMaintenanceParticipant
{
    /**
    * Gets the name of the current instance.
    * @return The name of the current instance as a String.
    */
    String getName(MaintenanceContext inContext);

    /**
    * Gets the description of the current instance.
    * @return The description of the cuirrent instance as a String.
    */
    String getDescription(MaintenanceContext inContext);

    /**
    * Reports whether this participant is intended to be exposed externally (i.e. via UI or API).
    * @return True if the participant represents a visible concept; false otherwise.
    */
    boolean isDisplayable();

    /**
    * Reports whether anything is to be done during the invocation of this participant.
    * @return True if the participant is currently active; false otherwise.
    */
    boolean isEnabled();

    /**
    * Marks the activity as active or inactive. When instantaneous work is called for by an
    * agent infrastructure or external controlling entity, the participant understands that
    * nothing is to be done.
    * @param inEnabled True if the participant should be currently active; false otherwise.
    */
    void setEnabled(boolean inEnabled);

    /**
    * Gives tha participant a chance to perform initial tasks after construction and prior
    * to the first invocation of {@link #process(long)}.
    */
    void initialize();

    /**
    * Answers whether more work is ready to be processed.
    */
    boolean hasNext();

    /**
    * Invoked by the maintenance infrastructure to direct the participant to do its work.
    * @param inInterval  The number of seconds allocated to this task.
    */
    void process(long inInterval);

    /**
    * Gets the length of work queue, if applicable.  If never used queing just return zero.
    */
    long getQueueSize();
}
//end interface ResourceMaintenanceParticipant
