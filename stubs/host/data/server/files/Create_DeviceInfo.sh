# Create_DeviceInfo.sh CUSTOMER CONFIGVERSION: on the device it writes them into /root/LogFiles/DeviceInfo.txt;
# the device stand-in keeps its own DeviceInfo.txt, so this copy does nothing.
