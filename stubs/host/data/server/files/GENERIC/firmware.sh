# Firmware package for GENERIC, run on the device as sh /tmp/firmware.sh
echo "Firmware upgraded to 5.2.8"
