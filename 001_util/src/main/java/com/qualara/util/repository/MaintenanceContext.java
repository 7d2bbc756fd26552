package com.qualara.util.repository;

import java.util.Properties;

/**
 * Bin for name-value pairs that control aspects of maintenance work performed by a
 * ResourceMaintenanceParticipant implementation.
 */
public class MaintenanceContext extends Properties
{
}
//end class MaintenanceContext
