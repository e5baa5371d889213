/*
 * Empty Lombok data class that holds no settings values.
 */
package com.brivotia.cnc.curecontrol.config.json;

import lombok.Data;

@Data
public class UserSettings
{
}
