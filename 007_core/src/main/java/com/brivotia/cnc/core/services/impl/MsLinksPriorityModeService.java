/*
 * Creates, on Windows only, a shortcut that starts the program at high process priority. It first
 * writes a batch launcher in the working directory that runs the executable through start /high
 * with the -hp argument. It then saves a shell link at the given target that points at that
 * launcher and takes its working directory and icon from the same place.
 */
package com.brivotia.cnc.core.services.impl;

import com.erigir.mslinks.ShellLink;
import com.brivotia.cnc.core.services.api.PriorityModeService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

import javax.inject.Inject;

import org.apache.commons.lang3.SystemUtils;

public class MsLinksPriorityModeService implements PriorityModeService
{
    private static final String HIGH_PRIORITY_LAUNCHER_FILE = "high-priority.bat";

    @Inject
    public MsLinksPriorityModeService()
    {
    }

    @Override
    public void createHighPriorityShortcut( File target )
    {
        if( !SystemUtils.IS_OS_WINDOWS )
        {
            // Checked before any file is written, so other systems leave no launcher behind.
            throw new UnsupportedOperationException( "Priority mode only supported on windows" );
        }
        try
        {
            createHighPriorityLauncher();
            createShortcut( target );
        }
        catch( IOException e )
        {
            // IO failures, such as a launcher or shortcut path that can't be written, surface
            // unchecked.
            throw new RuntimeException( e );
        }
    }

    private void createHighPriorityLauncher() throws FileNotFoundException
    {
        File launchFile = new File( HIGH_PRIORITY_LAUNCHER_FILE );
        // FileOutputStream truncates the file, so each call rewrites the launcher with the same
        // single command.
        try( PrintWriter writer = new PrintWriter( new FileOutputStream( launchFile ) ) )
        {
            writer.print( "start /high FireControl.exe -hp" );
        }
    }

    private void createShortcut( File target ) throws IOException
    {
        ShellLink shellLink = new ShellLink();
        // Stored as absolute paths resolved against the working directory.
        shellLink.setTarget( new File( HIGH_PRIORITY_LAUNCHER_FILE ).getAbsolutePath() );
        shellLink.setWorkingDir( new File( "" ).getAbsolutePath() );
        shellLink.setIconLocation( new File( "FireControlPriority.ico" ).getAbsolutePath() );
        shellLink.saveTo( target.getPath() );
    }
}
